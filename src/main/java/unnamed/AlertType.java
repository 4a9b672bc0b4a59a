package unnamed;

/**
 * Identifies the kind of an alert.
 */
public class AlertType {

	public static final AlertType INFO = new AlertType();

	public static final AlertType WARNING = new AlertType();

	public static final AlertType ERROR = new AlertType();
	
	public static final AlertType CONFIRMATION = new AlertType();
	
	public static final AlertType FAILURE = new AlertType();

	/**
	 * Only the predefined instances above are meant to be used.
	 */
	protected AlertType() {
	}

}
