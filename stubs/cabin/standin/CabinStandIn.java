// Stand-in for the cabin management system (which commands other machines and is not rebuilt):
// FTP (Apache FtpServer) serving the project's configuration and graphics, and the JSON-lines
// control channel, on 127.0.0.1 only. It keeps the values it is sent and answers from them; a value
// changed by a remote, or reported through report(), goes as Status to every connected remote.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CabinStandIn {
    public static final String HOST = "127.0.0.1";
    public static final String USER = "root";
    public static final String PASSWORD = "root";
    /** The conf path that the app's custom announcement source uses by default. */
    public static final String CONF_PATH = "/usr/local/HCMS/conf/custom/system/data/remote";

    private final Gson gson = new Gson();
    /** "devId|inst|ctrlId" -> value; a value held under inst "*" answers for every instance. */
    private final Map<String, String> values = new ConcurrentHashMap<>();
    /** context -> client ids granted access. */
    private final Map<String, List<String>> granted = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    /** Every line the app has sent, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private FtpServer ftp;
    private ServerSocket control;

    /** assets: the folder holding RemoteConfiguration.xml and res/<mdpi|xhdpi>/ images. */
    public void start(File assets, File ftpRoot, int ftpPort, int controlPort) throws Exception {
        File conf = new File(ftpRoot, CONF_PATH);
        File res = new File(conf, "res");
        res.mkdirs();
        File xml = new File(assets, "RemoteConfiguration.xml");
        Files.copy(xml.toPath(), new File(conf, xml.getName()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String prefix = graphicsPackagePrefix(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
        for (String density : new String[]{"mdpi", "xhdpi"}) {
            zip(new File(assets, "res/" + density), new File(res, prefix + "_android_" + density + ".zip"));
        }
        values.put("100|*|298", "100"); // the system is loaded

        FtpServerFactory server = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(HOST);
        listener.setPort(ftpPort);
        server.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(ftpRoot.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        server.getUserManager().save(user);
        ftp = server.createServer();
        ftp.start();

        control = new ServerSocket(controlPort, 5, InetAddress.getByName(HOST));
        Thread acceptor = new Thread(this::accept, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        if (ftp != null) ftp.stop();
        try {
            if (control != null) control.close();
            for (Socket s : clients) s.close();
        } catch (IOException ignored) {
        }
    }

    /** Drops every open control connection, as a lost link would. */
    public void dropClients() throws IOException {
        for (Socket s : clients) s.close();
        clients.clear();
    }

    static String graphicsPackagePrefix(String xml) {
        Matcher m = Pattern.compile("key=\"graphicsPackagePrefix\"[^>]*value=\"([^\"]*)\"").matcher(xml);
        if (m.find()) return m.group(1);
        m = Pattern.compile("value=\"([^\"]*)\"[^>]*key=\"graphicsPackagePrefix\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static void zip(File dir, File out) throws IOException {
        File[] files = dir.listFiles();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (File f : files == null ? new File[0] : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private void accept() {
        while (!control.isClosed()) {
            try {
                Socket s = control.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                received.add(line);
                JsonObject msg = gson.fromJson(line, JsonObject.class);
                for (String reply : answer(msg)) {
                    if ("Control".equals(str(msg, "msg.type"))) send(reply); // every remote hears a change
                    else write(s, reply);
                }
            }
        } catch (Exception ignored) {
        } finally {
            clients.remove(s);
        }
    }

    /** The lines the system sends back for one message of the app. */
    List<String> answer(JsonObject msg) {
        String type = msg.has("msg.type") ? msg.get("msg.type").getAsString() : "";
        JsonArray in = msg.has("msg.data") && msg.get("msg.data").isJsonArray()
                ? msg.getAsJsonArray("msg.data") : new JsonArray();
        JsonArray data = new JsonArray();
        List<String> replies = new CopyOnWriteArrayList<>();
        switch (type) {
            case "Connection":
                replies.add(reply("RegisterAck", data));
                break;
            case "Register":
                for (JsonElement e : in) {
                    JsonObject d = e.getAsJsonObject();
                    String prefix = str(d, "Dev.ID") + "|" + str(d, "Dev.inst") + "|";
                    String any = str(d, "Dev.ID") + "|*|";
                    if ("28".equals(str(d, "Dev.ID"))) data.add(item("28", str(d, "Dev.inst"), "1", acl(null)));
                    for (Map.Entry<String, String> v : values.entrySet()) {
                        String k = v.getKey();
                        if (k.startsWith(prefix) || k.startsWith(any) && !values.containsKey(prefix + k.substring(any.length()))) {
                            data.add(item(str(d, "Dev.ID"), str(d, "Dev.inst"),
                                    k.substring(k.indexOf('|', k.indexOf('|') + 1) + 1), v.getValue()));
                        }
                    }
                }
                replies.add(reply("RegisterAck", data));
                break;
            case "Control":
                for (JsonElement e : in) {
                    JsonObject d = e.getAsJsonObject();
                    if ("28".equals(str(d, "Dev.ID")) && ("2".equals(str(d, "Cntrl.ID")) || "3".equals(str(d, "Cntrl.ID")))) {
                        data.add(item("28", str(d, "Dev.inst"), "1", access(d)));
                    } else {
                        values.put(str(d, "Dev.ID") + "|" + str(d, "Dev.inst") + "|" + str(d, "Cntrl.ID"), str(d, "value"));
                        data.add(item(str(d, "Dev.ID"), str(d, "Dev.inst"), str(d, "Cntrl.ID"), str(d, "value")));
                    }
                }
                replies.add(reply("Status", data));
                break;
            case "Query":
                for (JsonElement e : in) {
                    JsonObject d = e.getAsJsonObject();
                    data.add(item(str(d, "Dev.ID"), str(d, "Dev.inst"), str(d, "Cntrl.ID"),
                            held(str(d, "Dev.ID"), str(d, "Dev.inst"), str(d, "Cntrl.ID"))));
                }
                replies.add(reply("Status", data));
                break;
            case "UnRegister":
                break;
            default:
                replies.add(reply("ErrorMsg", data));
        }
        return replies;
    }

    /** Reports a value as the cabin does when it changes: keeps it and sends it as Status to every remote. */
    public void report(String dev, String inst, String ctrl, String value) {
        values.put(dev + "|" + inst + "|" + ctrl, value);
        JsonArray data = new JsonArray();
        data.add(item(dev, inst, ctrl, value));
        send(reply("Status", data));
    }

    /** Writes one line to every connected remote. */
    private void send(String line) {
        for (Socket s : clients) {
            try {
                write(s, line);
            } catch (IOException ignored) {
            }
        }
    }

    /** Writes one line to one remote, whole: its own answers and send() share the stream. */
    private static void write(Socket s, String line) throws IOException {
        synchronized (s) {
            s.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        }
    }

    private String held(String dev, String inst, String ctrl) {
        String v = values.get(dev + "|" + inst + "|" + ctrl);
        return v != null ? v : values.getOrDefault(dev + "|*|" + ctrl, "");
    }

    /** Control 2 asks for a context, control 3 gives it back: the ACL as widget 28 control 1 tells it. */
    private String access(JsonObject d) {
        JsonObject req = gson.fromJson(str(d, "value"), JsonObject.class);
        String context = str(req, "context");
        String client = str(req, "clientId");
        List<String> list = granted.computeIfAbsent(context, k -> new CopyOnWriteArrayList<>());
        list.remove(client);
        if ("2".equals(str(d, "Cntrl.ID"))) list.add(client);
        return acl(context);
    }

    /** The ACL (widget 28 control 1) of one context, or of every context asked for so far when null. */
    private String acl(String only) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, List<String>> e : granted.entrySet()) {
            if (only != null && !only.equals(e.getKey())) continue;
            JsonObject acl = new JsonObject();
            acl.addProperty("context", e.getKey());
            acl.add("granted", gson.toJsonTree(e.getValue()));
            acl.add("denied", new JsonArray());
            acl.add("in_use", new JsonArray());
            all.add(acl);
        }
        return all.toString();
    }

    private static JsonObject item(String dev, String inst, String ctrl, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Dev.ID", dev);
        o.addProperty("Dev.inst", inst);
        o.addProperty("Cntrl.ID", ctrl);
        o.addProperty("value", value);
        o.addProperty("status", "0");
        return o;
    }

    private static String reply(String type, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg.type", type);
        o.add("msg.data", data);
        return o.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    /**
     * Runs the stand-in until stopped: args [assets folder] [ftp root]. Each line typed on standard
     * input, "widget instance control value" (e.g. "100 1 71 1"), is reported as the cabin would.
     */
    public static void main(String[] args) throws Exception {
        File assets = new File(args.length > 0 ? args[0] : "src/main/assets");
        File root = new File(args.length > 1 ? args[1] : "target/standin-ftp");
        CabinStandIn standIn = new CabinStandIn();
        standIn.start(assets, root, 21, 50001);
        System.out.println("cabin stand-in on " + HOST + ": FTP 21, control 50001");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] p = line.trim().split("\\s+", 4);
            if (p.length == 4) standIn.report(p[0], p[1], p[2], p[3]);
        }
        Thread.currentThread().join();
    }
}
