/*
 * Surface whose text is read and written through the delegate TextInput; delegate must be set
 * before either call.
 */
package unnamed;

public class TextBoxItem extends Surface {

    protected TextInput delegate;

    public String getText() {
        return delegate.getString();
    }

    public void setText(String _text) {
        delegate.setString(_text);
    }

    protected String getTypeName() {
        return "textbox";
    }
}
