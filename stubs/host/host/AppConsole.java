package host;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.JuHeQuDaoSplashActivity;
import com.gartavia.container.JuHeSdkContainer_DianWan3;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Host part, the start: runs the app under Robolectric against the union server stand-in, prints
 * the app's log and what is on screen after each step, and reads commands from standard input
 * that play the game page, the player and the device (see README). With the argument "juhe" it
 * plays the JuHe aggregator instead: it creates the container on a game screen and calls it.
 */
public class AppConsole {

    public static void main(String[] args) {
        System.setProperty("console.mode", args.length > 0 ? args[0] : "app");
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("console failed: " + failure.getTrace());
        }
        // Robolectric leaves its main thread running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        private AppHost host;
        private JuHeSdkContainer_DianWan3 container;
        private Activity gameScreen;

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            host = new AppHost();
            System.out.println("union server stand-in at " + host.server.baseUrl());
            try {
                if ("juhe".equals(System.getProperty("console.mode"))) {
                    gameScreen = host.launch(Activity.class, new Intent());
                    container = new JuHeSdkContainer_DianWan3();
                    container.onCreate(gameScreen);
                    host.settle();
                } else {
                    host.launch(JuHeQuDaoSplashActivity.class, new Intent(Intent.ACTION_MAIN));
                }
                System.out.println(host.screen());
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    System.out.println("> " + line);
                    if (line.equals("quit")) {
                        break;
                    }
                    try {
                        command(words(line));
                    } catch (Throwable e) {
                        if (AppHost.AppExit.of(e) != null) {
                            System.out.println("the app called System.exit: it has ended");
                            break;
                        }
                        System.out.println("! " + e);
                    }
                    System.out.println(host.screen());
                }
            } catch (Throwable e) {
                if (AppHost.AppExit.of(e) == null) {
                    throw e;
                }
                System.out.println("the app called System.exit: it has ended");
            } finally {
                host.close();
            }
        }

        private void command(List<String> w) throws Exception {
            String arg = w.size() > 1 ? w.get(1) : "";
            switch (w.get(0)) {
                case "page":
                    host.page(arg);
                    break;
                case "js":
                    host.js(arg);
                    break;
                case "type":
                    host.type(arg, String.join(" ", w.subList(2, w.size())));
                    break;
                case "click":
                    host.click(String.join(" ", w.subList(1, w.size())));
                    break;
                case "back":
                    host.back();
                    break;
                case "permissions":
                    if (!host.answerPermissions(arg.equals("grant"))) {
                        System.out.println("no permission request is pending");
                    }
                    break;
                case "wait":
                    host.waitFor(Long.parseLong(arg));
                    break;
                case "juhe":
                    juhe(w.subList(1, w.size()));
                    break;
                default:
                    System.out.println("commands: page URL | js METHOD | type ID TEXT | click ID-or-TEXT | back"
                            + " | permissions grant|deny | wait MS | juhe ... | quit");
            }
        }

        /** The aggregator's calls on the container; each callback that comes back is printed. */
        private void juhe(List<String> w) {
            if (container == null) {
                System.out.println("start the console with the argument juhe for the aggregator's calls");
                return;
            }
            String what = w.isEmpty() ? "" : w.get(0);
            switch (what) {
                case "init":
                    container.doChannelInit(gameScreen, callback(OnInitCallBack.class));
                    break;
                case "login":
                    container.doChannelLogin(callback(OnChannelLoginCallback.class));
                    break;
                case "role":
                    String type = w.size() > 1 ? w.get(1) : "";
                    JuHeGameData data = new JuHeGameData();
                    data.setRoleId("r1001");
                    data.setRoleName("勇者");
                    data.setRoleLevel(type.equals("levelup") ? "2" : "1");
                    data.setServerId("s1");
                    data.setServerName("一区");
                    data.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
                    container.doChannelSubmitGameData(data, type.equals("create") ? JuHeConstants.JUHE_DATA_CREATE_ROLE
                            : type.equals("levelup") ? JuHeConstants.JUHE_DATA_ROLE_LEVELUP
                            : type.equals("login") ? JuHeConstants.JUHE_DATA_ROLE_LOGIN : type);
                    break;
                case "pay":
                    JuHePayInfo pay = new JuHePayInfo();
                    pay.setProductPrice(w.get(1));
                    pay.setProductId(w.get(2));
                    pay.setProductName(w.get(3));
                    pay.setJuHeOrderId("JH" + System.currentTimeMillis());
                    container.doChannelPay(pay, callback(OnPayCallBack.class));
                    break;
                case "switch":
                    container.doChannelSwitchAccount(callback(OnLogoutCallBack.class));
                    break;
                case "logout":
                    container.doChannelLogout(callback(OnLogoutCallBack.class));
                    break;
                case "exit":
                    container.doChannelAppExit(callback(OnAppExitCallBack.class));
                    break;
                case "version":
                    System.out.println("channel SDK version " + container.getChannelSdkVersion());
                    break;
                default:
                    System.out.println("juhe init | login | role create|levelup|login|OTHER | pay PRICE GOODS_ID NAME"
                            + " | switch | logout | exit | version");
                    return;
            }
            host.settle();
        }

        /** An aggregator callback that prints each call it gets. */
        private static <T> T callback(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                            ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                List<String> shown = new ArrayList<>();
                for (Object arg : args == null ? new Object[0] : args) {
                    shown.add(arg == null || arg instanceof String ? String.valueOf(arg) : fields(arg));
                }
                System.out.println("juhe callback " + type.getSimpleName() + "." + method.getName() + shown);
                return null;
            }));
        }

        /** An object's getters and their values. */
        private static String fields(Object object) throws Exception {
            StringBuilder out = new StringBuilder("{");
            for (java.lang.reflect.Method getter : object.getClass().getMethods()) {
                if (getter.getName().startsWith("get") && getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class) {
                    out.append(out.length() > 1 ? ", " : "").append(getter.getName().substring(3)).append('=').append(getter.invoke(object));
                }
            }
            return out.append('}').toString();
        }

        /** Words split at spaces; "quoted words" stay one. */
        private static List<String> words(String line) {
            List<String> words = new ArrayList<>();
            StringBuilder word = new StringBuilder();
            boolean quoted = false;
            for (char c : line.toCharArray()) {
                if (c == '"') {
                    quoted = !quoted;
                } else if (c == ' ' && !quoted) {
                    if (word.length() > 0) {
                        words.add(word.toString());
                        word.setLength(0);
                    }
                } else {
                    word.append(c);
                }
            }
            if (word.length() > 0) {
                words.add(word.toString());
            }
            return words;
        }
    }
}
