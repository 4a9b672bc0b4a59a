/*
 * Holds the application's shared mutable state as static fields that every screen reads and writes
 * directly, with no synchronisation or reset logic of its own. Account, payee and demat lists are
 * kept as single strings that the screens split on ';'.
 */
package unnamed;

public class AppState
{
    public static int activeScreen;

    public static String userId = "";

    public static boolean mpinChanged = false;

    public static boolean mpinSet = false;

    public static String pendingNotice = "";

    /**
     * This field and the other list fields without an initializer start as null until a screen
     * assigns them, usually from a record store read.
     */
    public static String linkedAccountNicknames;

    public static String linkedAccountNumbers;

    public static String accountTypeCode = "00";

    public static String dematAccounts;

    public static String ownBankPayeeNicknames;

    public static String ownBankPayeeAccounts;

    public static String ownBankPayeeLimits;

    public static String otherBankPayeeNicknames;

    public static String otherBankPayeeAccounts;

    public static String otherBankPayeeLimits;

    public static String billerNicknames;

    public static String policyNumbers = "";

    public static String differenceKey = "0";

    public static int pendingRequestType = 0;

    public static int retryCount = 0;

    public static String channel = "";

    public static String differenceKeySign = "";

    public static String gprsActivationCode = "0000000000";

    public static int selectedIndex = -1;

    public static int lastIndex = -1;

    public AppState()
    {
    }
}
