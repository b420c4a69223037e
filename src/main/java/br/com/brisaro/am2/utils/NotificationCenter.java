package br.com.brisaro.am2.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.NotificationEvent;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Messages are kept newest first. The unread count lives in preferences, not in this list.
 */
public class NotificationCenter {

	private static NotificationCenter instance = null;
	
	/**
	 * Static and filled from the database only when the first instance is created. A failed query
	 * leaves it empty, but the instance is still created.
	 */
	private static List<String> messages = new LinkedList<>();

	public static NotificationCenter getInstance() {
		
		if (instance == null) {
			synchronized (NotificationCenter.class) {
				if (instance == null) {
					instance = new NotificationCenter();

					// load notification messages from table
					try {					
						List<NotificationEvent> notificationEvents;

						notificationEvents = DatabaseHelper.getInstance()
								.getNotificationEventDao().queryBuilder()
								.orderBy("notidication_id", false).query();
						
						for (NotificationEvent notificationEvent : notificationEvents) {
							messages.add(notificationEvent.getNotificationText());
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}					
				}
			}
		}

		return instance;
	}

	private NotificationCenter() {

	}

	public synchronized void addMessage(String message) {
		messages.add(0, message);
	}

	public synchronized void markAllRead() {		
		PreferencesManager.incrementUnreadNotificationCount(JCAMApplication.getContext());
	}

	public synchronized static void resetUnreadCount() {		
		PreferencesManager.resetUnreadNotificationCount(JCAMApplication.getContext());
	}

	public synchronized int getUnreadCount() {
		return PreferencesManager.getUnreadNotificationCount(JCAMApplication.getContext());
	}

	public String[] getUnreadMessages() {
		synchronized (this) {			
			int numberOfNewMessages = messages.size();
			int notificationsUnread = getUnreadCount();
			
			// Clamping keeps the loop inside the list when the stored count exceeds the messages
			// held. The newest messages are returned.
			if (notificationsUnread > numberOfNewMessages) {
				notificationsUnread = numberOfNewMessages;
			}
			
			String[] inboxStyleMessages = new String[notificationsUnread];
			for (int i = 0; i < notificationsUnread; i++) {
				inboxStyleMessages[i] = messages.get(i);				
				Log.i("getUnreadMessages", "currentMessage: " + messages.get(i));
			}
			
			return inboxStyleMessages;
		}
	}

	/**
	 * Cancels every notification posted by the app and resets the unread count to match.
	 */
	public static synchronized void clearAllNotifications() {
		NotificationManager notificationManager = (NotificationManager) JCAMApplication.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		resetUnreadCount();
	}
}
