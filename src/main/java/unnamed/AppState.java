package unnamed;

/**
 * Global state shared by screens through static fields; every reader sees the last write.
 */
public class AppState
{
    public static int activeScreen;

    public static String lastResponse = "";

    public static String lastMessage = "";

    public static boolean loggedIn = false;

    public static boolean mpinSet = false;

    public static String pendingNotice = "";

    /**
     * Lists joined with ';'; position i in the nicknames list is expected to match position i in
     * the numbers list.
     */
    public static String linkedAccountNicknames;

    public static String linkedAccountNumbers;

    public static String accountTypeCode = "00";

    /**
     * Left null until loadAccounts reads it; equals("") on it before then throws.
     */
    public static String dematAccounts;

    public static String selfAccountDetails;

    public static String cachedData1;

    public static String cachedData2;

    public static String selfCode = "01";

    public static String profileId;

    public static String cachedData3;

    public static String mobileNumber;

    public static String dematCode = "02";

    public static String deviceId;

    public static String emptyText = "";

    public static String statusCode = "0";

    public static int pendingRequestType = 0;

    public static int retryCount = 0;

    public static String spareText1 = "";

    public static String spareText2 = "";

    public static String blankAccountPadding = "0000000000";

    /**
     * -1 means nothing is selected.
     */
    public static int selectedIndex = -1;

    public static int lastIndex = -1;

    public AppState()
    {
    }
}
