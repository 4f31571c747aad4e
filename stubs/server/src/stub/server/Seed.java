// Stand-in for the app's API server: the shape of its seed data file (stub-server-seed.json).
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Gson model of the seed data; the same objects hold the live state once loaded. */
final class Seed {
    AppVersion appVersion;
    Map<String, String> alarmStates;
    List<AlarmType> alarmTypes = new ArrayList<>();
    List<RepairType> repairTypes = new ArrayList<>();
    Payment payment;
    int vcodeValiditySeconds = 300;
    List<User> users = new ArrayList<>();
    List<Project> projects = new ArrayList<>();
    List<Device> devices = new ArrayList<>();

    static final class AppVersion {
        int code;
        String version;
        String apiVersion;
        int forceUpdate;
        String releaseNote;
        String updatetime;
        String description;
        String packageFile;
        /** the app's package name, written into the package's manifest */
        String packageName;
        /** the size of the package's payload in KiB */
        int packageSizeKb;
    }

    static final class AlarmType {
        int key;
        String val;
    }

    static final class RepairType {
        String val;
        String remark;
    }

    static final class Payment {
        String partnerId;
        String appId;
        String merchantKey;
    }

    static final class User {
        String userId;
        String phone;
        String password;
        String name;
        List<String> projectIds = new ArrayList<>();
    }

    static final class Project {
        String projectId;
        String projectName;
        String telephone;
        String topic;
    }

    static final class Device {
        String deviceId;
        String projectId;
        int type;
        /** normal, offline or alarm */
        String state;
        String lat;
        String lng;
        String province;
        String city;
        String district;
        String community;
        String address;
        String stationName;
        String prbId;
        String installDate;
        String lastTime;
        int pressSensor;
        String temperature;
        String backPic;
        String inStress;
        String outStress;
        String valveStatus;
        /** "1" to "5" when state is alarm */
        String alarmKey;
        List<String> alarmTypes = new ArrayList<>();
        List<AlarmRecord> alarms = new ArrayList<>();
        List<RepairRecord> repairs = new ArrayList<>();
        List<ValveRecord> closeValves = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        Pressure pressure;
    }

    static final class AlarmRecord {
        String time;
        int typeKey;
        String status;
        String temperature;
        String mev;
        String inStress;
        String outStress;
    }

    static final class RepairRecord {
        String id;
        int statusType;
        String repairTime;
        String handleTime;
        List<String> typeIds = new ArrayList<>();
        String description;
        String pic;
        String reporter;
        String dealName;
        String dealTel;
        String dealType;
        String dealResult;
    }

    static final class ValveRecord {
        String created;
        int opType;
    }

    static final class Notice {
        String title;
        String content;
        String time;
    }

    static final class Pressure {
        String start;
        int intervalMinutes;
        String unit;
        List<Double> inlet = new ArrayList<>();
        List<Double> outlet = new ArrayList<>();
    }
}
