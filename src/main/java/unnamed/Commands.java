/*
 * Holds the shared Command instances that forms and alerts add. Handlers match a command by its
 * label string, not by identity or type. Renaming a label here therefore breaks the equals checks
 * in the handlers, such as "Add Locally" in AddPayeeNickNamesScreen.
 */
package unnamed;

/**
 * The shared commands, each labelled as the handlers compare it.
 */
public class Commands {

    public static final Command OK = new Command("Ok", Command.OK, 1);
    public static final Command CANCEL = new Command("Cancel", Command.CANCEL, 1);
    public static final Command BACK = new Command("Back", Command.BACK, 1);
    /**
     * YES and NO reuse the OK and CANCEL types, but their labels differ, so a handler that tests
     * for "Ok" or "Cancel" does not react to them.
     */
    public static final Command YES = new Command("Yes", Command.OK, 1);
    public static final Command NO = new Command("No", Command.CANCEL, 1);
    public static final Command ACCEPT = new Command("Accept", Command.OK, 1);
    public static final Command CONFIRM = new Command("Confirm", Command.OK, 1);
    public static final Command SUBMIT = new Command("Submit", Command.OK, 1);
    public static final Command REQUEST = new Command("Request", Command.OK, 1);
    public static final Command REGISTER = new Command("Register", Command.OK, 1);
    public static final Command CHANGE = new Command("Change", Command.OK, 1);
    public static final Command EDIT = new Command("Edit", Command.SCREEN, 1);
    public static final Command DEREGISTER = new Command("Deregister", Command.OK, 1);
    public static final Command GET_KEY = new Command("Get Key", Command.SCREEN, 1);
    public static final Command ADD = new Command("Add", Command.SCREEN, 1);
    public static final Command ADD_LOCALLY = new Command("Add Locally", Command.SCREEN, 2);
    public static final Command DELETE = new Command("Delete", Command.SCREEN, 3);
    public static final Command DELETE_LOCALLY = new Command("Delete Locally", Command.SCREEN, 4);
    public static final Command linkCommand = new Command("Link", Command.OK, 1);
    public static final Command loginCommand = new Command("Login", Command.OK, 1);
}
