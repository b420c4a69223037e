package br.com.brisaro.am2.domain;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Holds one notification's generated id, date and text as ORMLite columns. No DatabaseTable
 * annotation sets a DAO class, and the date has a setter but no getter.
 */
public class NotificationEvent {

	@DatabaseField(columnName = "notidication_id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "notification_date")
	private Date notificationDate;

	@DatabaseField(columnName = "notification_text")
	private String notificationText;

	public void setNotificationDate(Date notificationDate) {
		this.notificationDate = notificationDate;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}
}
