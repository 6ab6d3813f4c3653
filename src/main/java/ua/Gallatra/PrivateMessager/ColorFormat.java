package ua.Gallatra.PrivateMessager;

/**
 * Turns '&' color codes in a text into the server's, as PrivateMessager.format does.
 */
public class ColorFormat {

	private String text;

	public ColorFormat(String text) {
		this.text = text;
	}

	/**
	 * Formats the stored text anew on every call; no result is kept.
	 */
	public String format() {
		return PrivateMessager.getInstance().format(text);
	}

}
