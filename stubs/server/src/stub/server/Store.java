// Stand-in for the app's API server: the in-memory data (seed loaded from the class path, writes kept in memory).
package stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Owns the live data. Callers lock on the store while they read or change it. */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Seed seed;
    /** phone -> issued verification code */
    final Map<String, Vcode> vcodes = new HashMap<>();
    /** order number -> order */
    final Map<String, Order> orders = new HashMap<>();
    private int orderSeq;
    private int repairSeq;

    static final class Vcode {
        final String code;
        final long expiresAtMillis;

        Vcode(String code, long expiresAtMillis) {
            this.code = code;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    static final class Order {
        String orderNo;
        String userId;
        String payType;
        String subject;
        String body;
        String totalAmount;
        String created;
        String status;
    }

    private Store(Seed seed) {
        this.seed = seed;
        for (Seed.Device d : seed.devices) {
            sortRecords(d);
            repairSeq += d.repairs.size();
        }
    }

    static Store load(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("seed data " + resource + " not on the class path");
            }
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            return new Store(seed);
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Newest first, by the time text (yyyy-MM-dd HH:mm:ss sorts as text). */
    static void sortRecords(Seed.Device d) {
        d.alarms.sort(Comparator.comparing((Seed.AlarmRecord a) -> a.time).reversed());
        d.repairs.sort(Comparator.comparing((Seed.RepairRecord r) -> r.repairTime).reversed());
        d.closeValves.sort(Comparator.comparing((Seed.ValveRecord v) -> v.created).reversed());
        d.notices.sort(Comparator.comparing((Seed.Notice n) -> n.time).reversed());
    }

    Seed.User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Seed.User u : seed.users) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    Seed.User userById(String userId) {
        for (Seed.User u : seed.users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    Seed.Project project(String projectId) {
        for (Seed.Project p : seed.projects) {
            if (p.projectId.equals(projectId)) {
                return p;
            }
        }
        return null;
    }

    Seed.Device device(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        for (Seed.Device d : seed.devices) {
            if (d.deviceId.equals(deviceId)) {
                return d;
            }
        }
        return null;
    }

    List<Seed.Device> devicesOf(String projectId) {
        List<Seed.Device> out = new ArrayList<>();
        for (Seed.Device d : seed.devices) {
            if (d.projectId.equals(projectId)) {
                out.add(d);
            }
        }
        out.sort(Comparator.comparing(d -> d.deviceId));
        return out;
    }

    String alarmTypeText(int key) {
        for (Seed.AlarmType t : seed.alarmTypes) {
            if (t.key == key) {
                return t.val;
            }
        }
        return "报警";
    }

    String repairTypeText(String val) {
        for (Seed.RepairType t : seed.repairTypes) {
            if (t.val.equals(val)) {
                return t.remark;
            }
        }
        return null;
    }

    String nextRepairId(String deviceId) {
        repairSeq++;
        return String.format("%s-R%03d", deviceId, repairSeq);
    }

    String nextOrderNo() {
        orderSeq++;
        return "ORD" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", orderSeq);
    }

    String nextUserId() {
        int max = 1000;
        for (Seed.User u : seed.users) {
            try {
                max = Math.max(max, Integer.parseInt(u.userId.replaceAll("\\D", "")));
            } catch (NumberFormatException ignored) {
                // ids without digits do not take part
            }
        }
        return "U" + (max + 1);
    }
}
