// Stand-in for the OneSignal push service library (not served by any registry): the result of opening a notification.
package com.onesignal;

public class OSNotificationOpenResult {
}
