/*
 * Formats one private message and delivers it to both parties, using templates from config.yml.
 * The static templates are read once, when the class is first used, through
 * PrivateMessager.getInstance(), so the plugin must be enabled first. sendDefault fills {SENDER},
 * {RECEIVER} and {MESSAGE} with display names, while sendPex adds PermissionsEx prefixes and uses
 * plain names. In each copy, the viewer's own side is replaced by the configured "me" text. Color
 * codes in the message are translated only when the color flag is set.
 */
package ua.Gallatra.PrivateMessager;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class MessageSender {

	/**
	 * These are static finals, so edits to these config keys after the class first loads are not
	 * seen here.
	 */
	private static final String formatDefault = new ColorFormat(PrivateMessager.getInstance().getConfig().getString("formatDefault")).format();
	private static final String formatPex = new ColorFormat(PrivateMessager.getInstance().getConfig().getString("formatPex")).format();
	private static final String me = new ColorFormat(PrivateMessager.getInstance().getConfig().getString("me")).format();
	private static final boolean usePex = PrivateMessager.getInstance().getConfig().getBoolean("use_PermissionsEx"); 

	private String message;
	private Player sender, receiver;
	private boolean color;

	public MessageSender(Player sender, Player receiver, String message, boolean color) {
		this.sender = sender;
		this.receiver = receiver;
		this.message = message;
		this.color = color;
	}

	public boolean isColorAllow() {
		return color;
	}

	public String getMessage() {
		return message;
	}

	public Player getSender() {
		return sender;
	}

	public Player getReceiver() {
		return receiver;
	}

	public boolean isPexUsed() {
		return usePex;
	}

	public void sendDefault() {

		if (isColorAllow()) {

			String formatMessage = new ColorFormat(getMessage()).format();
			// In the sender's copy, the template "{SENDER} -> {RECEIVER}: {MESSAGE}" with me set
			// to "me" becomes "me -> Bob: hi " for receiver Bob.
			String formatSender = formatDefault.replace("{SENDER}", me)
					.replace("{RECEIVER}", getReceiver().getDisplayName())
					.replace("{MESSAGE}", formatMessage);

			// The receiver's copy mirrors it: the sender's display name fills {SENDER> and the
			// "me" text fills the {RECEIVER} slot.
			String formatReceiver = formatDefault.replace("{SENDER}", getSender().getDisplayName())
					.replace("{RECEIVER}", me)
					.replace("{MESSAGE}", formatMessage);

			sender.sendMessage(formatSender);
			receiver.sendMessage(formatReceiver);
		}

		if (!isColorAllow()) {

			String formatSender = formatDefault.replace("{SENDER}", me)
					.replace("{RECEIVER}", getReceiver().getDisplayName())
					.replace("{MESSAGE}", getMessage());

			String formatReceiver = formatDefault.replace("{SENDER}", getSender().getDisplayName())
					.replace("{RECEIVER}", me)
					.replace("{MESSAGE}", getMessage());

			sender.sendMessage(formatSender);
			receiver.sendMessage(formatReceiver);
		}
	}

	/**
	 * Both PermissionsEx users are looked up here; the two callers only invoke this after finding
	 * the PermissionsEx plugin loaded.
	 */
	public void sendPex() {

		PermissionUser userSender = PermissionsEx.getUser(sender);
		PermissionUser userReceiver = PermissionsEx.getUser(receiver);
		String prefixS = new ColorFormat(userSender.getPrefix()).format();
		String prefixR = new ColorFormat(userReceiver.getPrefix()).format();
		
		if (isColorAllow()) {

			String formatMessage = new ColorFormat(getMessage()).format();
			// The adjacent pair "{PREFIX_SENDER}{SENDER}" is replaced as one token, so the
			// sender's own prefix disappears along with the name; this only matches when the
			// template places the two tokens side by side.
			String formatSender = formatPex.replace("{PREFIX_SENDER}{SENDER}", me)
					.replace("{PREFIX_RECEIVER}", prefixR)
					.replace("{RECEIVER}", getReceiver().getName())
					.replace("{MESSAGE}", formatMessage);

			// For the receiver the roles swap: the sender tokens are filled one by one, and the
			// adjacent "{PREFIX_RECEIVER}{RECEIVER}" pair collapses to the "me" text.
			String formatReceiver = formatPex.replace("{PREFIX_SENDER}", prefixS)
					.replace("{SENDER}", getSender().getName())
					.replace("{PREFIX_RECEIVER}{RECEIVER}", me)
					.replace("{MESSAGE}", formatMessage);

			sender.sendMessage(formatSender);
			receiver.sendMessage(formatReceiver);
		}

		// Same templates, but the raw text is inserted, so "&" codes in the message show
		// literally.
		if (!isColorAllow()) {

			String formatSender = formatPex.replace("{PREFIX_SENDER}{SENDER}", me)
					.replace("{PREFIX_RECEIVER}", prefixR)
					.replace("{RECEIVER}", getReceiver().getName())
					.replace("{MESSAGE}", getMessage());

			String formatReceiver = formatPex.replace("{PREFIX_SENDER}", prefixS)
					.replace("{SENDER}", getSender().getName())
					.replace("{PREFIX_RECEIVER}{RECEIVER}", me)
					.replace("{MESSAGE}", getMessage());

			sender.sendMessage(formatSender);
			receiver.sendMessage(formatReceiver);
		}

	}
}
