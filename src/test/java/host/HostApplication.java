package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.garvolio.im.ImCoreService;
import com.garvolio.im.mqtt.ImAsyncReceiver;

import java.lang.reflect.Field;

import org.fusesource.mqtt.client.CallbackConnection;

import org.robolectric.Robolectric;

import activity.sxb.com.shangxuebao.Myapplication;
import stubs.Stubs;

/**
 * The host's part under Robolectric (robolectric.properties names it): what Android does for the app
 * and Robolectric doesn't. It brings up the stand-ins, grants the manifest's permissions and binds
 * ImCoreService when the app binds it; then the app starts as it does on a device.
 */
public class HostApplication extends Myapplication {

	/** The previous test's IM service, whose process a device would have ended with its MQTT connection. */
	private static ImCoreService service;

	@Override
	public void onCreate() {
		Stubs.start();
		try {
			shadowOf(this).grantPermissions(getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (service != null) {
			closeMqtt(service);
		}
		service = Robolectric.buildService(ImCoreService.class).create().get();
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, ImCoreService.class),
				service.onBind(null));
		super.onCreate();
	}

	/** Closes the service's MQTT connection, which otherwise reconnects for ever and takes its client id over. */
	private static void closeMqtt(ImCoreService s) {
		try {
			Field receiver = ImCoreService.class.getDeclaredField("receiver");
			receiver.setAccessible(true);
			Field conn = ImAsyncReceiver.class.getDeclaredField("conn");
			conn.setAccessible(true);
			CallbackConnection c = (CallbackConnection) conn.get(receiver.get(s));
			if (c != null) {
				c.disconnect(null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
