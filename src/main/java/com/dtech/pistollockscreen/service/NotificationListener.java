package com.dtech.pistollockscreen.service;

import android.service.notification.NotificationListenerService;

/**
 * Lets the app be listed under notification access; it handles no notification.
 */
public class NotificationListener extends NotificationListenerService {
}
