// Stand-ins for what the app talks to, for tests and local runs on 127.0.0.1 only:
// the HTTP backend (Backend, port 5099), an embedded Moquette MQTT broker (port 18830)
// and the SMS gateway (prints each code it "sends" and keeps the last one per phone).
package stubs;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Stubs {
	public static final String HOST = "127.0.0.1";
	public static final int HTTP_PORT = 5099, MQTT_PORT = 18830;

	private static Backend backend;
	private static volatile Server broker;
	private static final Map<String, String> sms = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	/** Starts the backend and the broker once; later calls do nothing. */
	public static synchronized void start() {
		if (backend != null) {
			return;
		}
		try {
			Properties p = new Properties();
			p.setProperty("host", HOST);
			p.setProperty("port", String.valueOf(MQTT_PORT));
			p.setProperty("websocket_port", "disabled");
			p.setProperty("allow_anonymous", "true");
			p.setProperty("persistence_enabled", "false");
			p.setProperty("telemetry_enabled", "false");
			broker = new Server();
			broker.startServer(new MemoryConfig(p));
			backend = new Backend(HOST, HTTP_PORT);
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stand-ins did not start", e);
		}
	}

	public static synchronized void stop() {
		if (backend != null) {
			backend.stop();
			backend = null;
		}
		if (broker != null) {
			broker.stopServer();
			broker = null;
		}
		sms.clear();
	}

	/** The last SMS code the gateway stand-in "sent" to this phone, or null. */
	public static String lastSms(String phone) {
		return sms.get(phone);
	}

	/** SMS gateway stand-in: makes a 6-digit code, prints it and keeps it for the phone. */
	static String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, code);
		System.out.println("[SMS stand-in] to " + phone + ": code " + code);
		return code;
	}

	/** Publishes a JSON text to a topic through the broker (QoS 1, not retained). */
	static void publish(String topic, String json) {
		Server b = broker;
		if (b != null) {
			b.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
					.qos(MqttQoS.AT_LEAST_ONCE).messageId(1)
					.payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8))).build(), "stubs");
		}
	}

	/** Runs the stand-ins until the process is stopped (Ctrl-C). */
	public static void main(String[] args) throws InterruptedException {
		start();
		Runtime.getRuntime().addShutdownHook(new Thread(Stubs::stop));
		System.out.println("stand-ins up: http://" + HOST + ":" + HTTP_PORT + "/ and tcp://" + HOST + ":" + MQTT_PORT);
		Thread.currentThread().join();
	}
}
