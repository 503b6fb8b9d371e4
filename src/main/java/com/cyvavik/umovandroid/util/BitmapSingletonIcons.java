/*
 * Decodes a fixed set of drawable resources into Bitmaps once and hands the same objects to every
 * caller. The first getInstance call runs the private constructor, which decodes every icon
 * eagerly from the application's resources, and later calls return the stored instance. All fields
 * are final and assigned only in the constructor, so the icons never change after that first call
 * and stay in memory as long as the static reference holds them.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;

public class BitmapSingletonIcons {

	/**
	 * Set once by getInstance and never cleared, so the decoded bitmaps live until the process
	 * ends.
	 */
	private static BitmapSingletonIcons instance = null;

	/**
	 * Field names do not always match their resources; the constructor is where to check which
	 * drawable each field holds.
	 */
	private final Bitmap iconCompleted;
	private final Bitmap iconAlertYellow;
	private final Bitmap iconAlertGreen;
	private final Bitmap iconMandatory;
	private final Bitmap iconClearBlack;
	private final Bitmap iconTask;
	private final Bitmap iconActivity;
	private final Bitmap iconSection;
	private final Bitmap iconGroup;
	private final Bitmap iconSubgroup;
	private final Bitmap iconItem;
	private final Bitmap iconHelp;
	private final Bitmap iconMenuTasks;
	private final Bitmap iconMenuSync;
	private final Bitmap iconMenuMessages;
	private final Bitmap iconNoImage;

	private final Bitmap iconXml;
	private final Bitmap iconVideo;
	private final Bitmap iconUrl;
	private final Bitmap iconPdf;
	private final Bitmap iconAudio;
	private final Bitmap iconTaskAlert;
	private final Bitmap iconMenuQueriesLR;
	private final Bitmap iconMenuRoutesLR;
	private final Bitmap iconMenuSettingsLR;
	private final Bitmap iconMenuNewLocationLR;
	private final Bitmap iconMenuNewTaskLR;
	private final Bitmap iconMenuExitLR;
	private final Bitmap iconDefaultPlaceholder;
	private final Bitmap iconAppStatus;
	private final Bitmap iconCompletedGray;
	private final Bitmap iconWhatsApp;
	private final Bitmap iconChat;
	private final Bitmap iconChatWithBadge;
	private final Bitmap iconData;
	private final Bitmap iconManagementPanel;
	private final Bitmap iconMoreOptionsNew;

	/**
	 * Uses the application instance as the context, so UMovApplication must be set up before the
	 * first getInstance call, and the result does not depend on which screen calls it.
	 */
	private BitmapSingletonIcons() {
		Context context = UMovApplication.getInstance();
		// decodeResource returns null when a resource cannot be decoded, so a field and its getter
		// can yield null for such a resource; each resource is decoded at full size with no
		// sampling options.
		iconCompleted = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_completed);
		iconAlertYellow = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_alert);
		iconAlertGreen = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_alert_green);
		iconMandatory = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_mandatory);
		iconClearBlack = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_clear_black);
		iconTask = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_task);
		iconActivity = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_activity);
		iconSection = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_section);
		iconGroup = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_group);
		iconSubgroup = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_subgroup);
		iconItem = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_item);
		iconHelp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_help);
		// The tasks and sync menu icons come from the gray variants of their drawables.
		iconMenuTasks = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_tasks_gray);
		iconMenuSync = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_sync_gray);
		iconMenuMessages = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_messages);
		iconNoImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_no_image);

		// iconXml is decoded from icon_external_link and iconPdf from icon_download_unfilled, not
		// from resources named for those formats, so changing what these getters show means
		// changing the resource ids here.
		iconXml = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_external_link);
		iconVideo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_video);
		iconUrl = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_external_link_new);
		iconPdf = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_download_unfilled);
		iconAudio = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_audio);

		iconTaskAlert = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_task_alert);
		iconMenuQueriesLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_queries_lr);
		iconMenuRoutesLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_routes_lr);
		iconMenuSettingsLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_settings_lr);
		iconMenuNewLocationLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_new_location_lr);
		iconMenuNewTaskLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_new_task_lr);
		iconMenuExitLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_exit_lr);
		iconDefaultPlaceholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_placeholder);
		iconAppStatus = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_appstatus);
		iconCompletedGray = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_completed_gray);
		iconWhatsApp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_whatsapp);
		iconChat = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_gray);
		iconChatWithBadge = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_with_badge_gray);
		iconData = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_data);
		iconManagementPanel = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_management_panel);
		iconMoreOptionsNew = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_more_options_new);
	}

	/**
	 * Creates the instance on the first call, so that call pays for decoding every icon at once;
	 * later calls only read the static field.
	 */
	public static BitmapSingletonIcons getInstance() {
		if (instance == null) {
			instance = new BitmapSingletonIcons();
		}
		return instance;
	}

	/**
	 * Every getter returns the shared Bitmap itself, so a caller that recycles or alters it
	 * affects every other user of that icon.
	 */
	public Bitmap getIconActivity() {
		return iconActivity;
	}

	public Bitmap getIconAlertGreen() {
		return iconAlertGreen;
	}

	public Bitmap getIconAlertYellow() {
		return iconAlertYellow;
	}

	public Bitmap getIconAppStatus() {
		return iconAppStatus;
	}

	public Bitmap getIconAudio() {
		return iconAudio;
	}

	public Bitmap getIconChat() {
		return iconChat;
	}

	public Bitmap getIconChatWithBadge() {
		return iconChatWithBadge;
	}

	public Bitmap getIconClearBlack() {
		return iconClearBlack;
	}

	public Bitmap getIconCompleted() {
		return iconCompleted;
	}

	public Bitmap getIconCompletedGray() {
		return iconCompletedGray;
	}

	public Bitmap getIconData() {
		return iconData;
	}

	public Bitmap getIconDefaultPlaceholder() {
		return iconDefaultPlaceholder;
	}

	public Bitmap getIconHelp() {
		return iconHelp;
	}

	public Bitmap getIconManagementPanel() {
		return iconManagementPanel;
	}

	public Bitmap getIconMandatory() {
		return iconMandatory;
	}

	public Bitmap getIconMenuExitLR() {
		return iconMenuExitLR;
	}

	public Bitmap getIconMenuMessages() {
		return iconMenuMessages;
	}

	public Bitmap getIconMenuNewLocationLR() {
		return iconMenuNewLocationLR;
	}

	public Bitmap getIconMenuNewTaskLR() {
		return iconMenuNewTaskLR;
	}

	public Bitmap getIconMenuQueriesLR() {
		return iconMenuQueriesLR;
	}

	public Bitmap getIconMenuRoutesLR() {
		return iconMenuRoutesLR;
	}

	public Bitmap getIconMenuSettingsLR() {
		return iconMenuSettingsLR;
	}

	public Bitmap getIconMenuSync() {
		return iconMenuSync;
	}

	public Bitmap getIconMenuTasks() {
		return iconMenuTasks;
	}

	public Bitmap getIconMoreOptionsNew() {
		return iconMoreOptionsNew;
	}

	public Bitmap getIconNoImage() {
		return iconNoImage;
	}

	public Bitmap getIconPdf() {
		return iconPdf;
	}

	public Bitmap getIconSubgroup() {
		return iconSubgroup;
	}

	public Bitmap getIconUrl() {
		return iconUrl;
	}

	public Bitmap getIconVideo() {
		return iconVideo;
	}

	public Bitmap getIconWhatsApp() {
		return iconWhatsApp;
	}

	/**
	 * Returns the bitmap decoded from icon_external_link, the same family of artwork as
	 * getIconUrl.
	 */
	public Bitmap getIconXml() {
		return iconXml;
	}
}
