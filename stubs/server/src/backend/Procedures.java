/*
 * Part of the stand-in for the app's PHP backend (see BackendServer), not the real one: the
 * procedures of Data_request.php, each reply computed from the seed data and the request.
 */
package backend;

import backend.BackendServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The procedures of the backend stand-in, computed from the seed and the uploads made since start.
 * Request_Params slots follow the app's callers. Id filters
 * treat "0" as "all".
 */
final class Procedures {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String[] COLORS = {"#1E88E5", "#43A047", "#FB8C00", "#8E24AA", "#E53935", "#00ACC1"};
    private static final Pattern IMAGES = Pattern.compile(".*/images/(\\d+)/([^/]+)");
    private static final Pattern FILES = Pattern.compile(".*/(file_upload/sroom|sroomdocs)/([^/]+)");
    private static final Pattern PROFILE = Pattern.compile(".*/profile/([^/]+)");
    private static final String BAD_KEY = "Invalid secret key. Please log in again.";

    private final String base;
    private final JsonObject masters;
    private final List<JsonObject> users, userRoles, showrooms, racks, alerts;
    private final List<Upload> uploads = new ArrayList<>();
    private final Set<String> seeded = new HashSet<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<Integer, String[]> otps = new HashMap<>();
    private final Map<Integer, String> keys = new HashMap<>();
    private final Random random = new SecureRandom();
    private int nextId = 1;
    private String authError = "";

    Procedures(JsonObject seed, String base) {
        this.base = base;
        masters = seed.getAsJsonObject("masters");
        users = list(seed, "users");
        userRoles = list(seed, "userRoles");
        showrooms = list(seed, "showrooms");
        racks = list(seed, "racks");
        alerts = list(seed, "alerts");
        LocalDate today = LocalDate.now();
        for (JsonObject a : alerts) a.addProperty("Date", today.minusDays(i(a, "daysAgo")).toString());
        Collections.sort(alerts, new Comparator<JsonObject>() { // newest first
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return (s(b, "Date") + s(b, "Time")).compareTo(s(a, "Date") + s(a, "Time"));
            }
        });
        for (JsonObject u : list(seed, "uploads")) {
            JsonObject rk = byId(racks, "ID", i(u, "Rack"));
            Upload up = new Upload(i(u, "ID"), i(rk, "ID"), i(rk, "RefId"), i(rk, "Category"), i(rk, "Brand"),
                    i(u, "RackStatus"), i(u, "UserId"), s(u, "Picture"), s(u, "Status"),
                    today.minusDays(i(u, "daysAgo")).toString(), s(u, "Time"), s(u, "Remarks"));
            uploads.add(up);
            seeded.add(up.showroomId + "/" + up.picture);
            nextId = Math.max(nextId, up.id + 1);
        }
    }

    // ---- entry points

    synchronized String call(String requestDetails) {
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(requestDetails).getAsJsonArray()) {
            JsonObject req = e.getAsJsonObject();
            String[] p = new String[20];
            Arrays.fill(p, "");
            JsonElement params = req.get("Request_Params");
            if (params != null && params.isJsonArray()) {
                JsonArray a = params.getAsJsonArray();
                for (int k = 0; k < a.size() && k < p.length; k++)
                    p[k] = a.get(k).isJsonNull() ? "" : a.get(k).getAsString();
            }
            String name = s(req, "Request_Name");
            JsonObject one = new JsonObject();
            one.add(name, run(name, p));
            out.add(one);
        }
        return out.toString();
    }

    synchronized List<Upload> uploads() {
        return Collections.unmodifiableList(new ArrayList<>(uploads));
    }

    synchronized byte[] uploadedPicture(int showroomId, String name) {
        byte[] b = pictures.get(showroomId + "/" + name);
        return b == null ? null : b.clone();
    }

    synchronized String sentOtp(String username) {
        for (JsonObject u : users)
            if (s(u, "Username").equalsIgnoreCase(username) && otps.containsKey(i(u, "UserId")))
                return otps.get(i(u, "UserId"))[0];
        return null;
    }

    synchronized void storePicture(int showroomId, String name, byte[] bytes) {
        pictures.put(showroomId + "/" + name, bytes);
    }

    /** Bytes for a GET path (pictures, showroom files, profile photos), or null. */
    synchronized byte[] file(String path) {
        Matcher m = IMAGES.matcher(path);
        if (m.matches()) {
            String key = num(m.group(1)) + "/" + m.group(2);
            if (pictures.containsKey(key)) return pictures.get(key);
            if (seeded.contains(key)) return generated(m.group(2));
            for (Map.Entry<String, byte[]> e : pictures.entrySet()) // uploaded with sr_id 0
                if (e.getKey().endsWith("/" + m.group(2))) return e.getValue();
        } else if ((m = FILES.matcher(path)).matches()) {
            for (JsonObject sr : showrooms)
                for (JsonObject f : list(sr, "Files"))
                    if (s(f, "Name").equals(m.group(2)) && (i(f, "RefId") != 0) == m.group(1).endsWith("sroom"))
                        return generated(m.group(2));
        } else if ((m = PROFILE.matcher(path)).matches()) {
            List<JsonObject> people = new ArrayList<>(users);
            people.addAll(userRoles);
            for (JsonObject sr : showrooms) people.addAll(list(sr, "Staff"));
            for (JsonObject p : people) if (s(p, "Photo").equals(m.group(1))) return generated(m.group(1));
        }
        return null;
    }

    private JsonObject run(String name, String[] p) {
        switch (name) {
            case "MRV_User": return mrvUser(p);
            case "MRV_OTP": return mrvOtp(p);
            case "MRG_ACCESSRIGHTS1": return accessRights(p);
            case "MRS_ChangePassword": return changePassword(p);
            case "Rpt_ShowRoomRoleWiseDetails": return roleWise(p);
            case "Rpt_ShowroomType": return showroomType(p);
            case "Rpt_DashBoard3": return dashboard(p);
            case "Rpt_displaymonitering1": return displayMonitoring(p);
            case "TRS_Displaymonitering": return saveRack(p);
            case "TRG_Rejected": return rejected(p);
            case "TRG_Alert": return alertList(p);
            default: return fail("Unknown procedure " + name);
        }
    }

    // ---- login

    /** [userid ("0" = first login), username, password, android id (first login) or SecretKey]. */
    private JsonObject mrvUser(String[] p) {
        JsonObject u = null;
        for (JsonObject x : users) if (s(x, "Username").equalsIgnoreCase(p[1].trim())) u = x;
        if (u == null) return fail("Unknown user " + p[1]);
        if (!s(u, "Password").equals(p[2])) return fail("Wrong password");
        int id = i(u, "UserId");
        JsonObject row = userRow(u);
        if (p[0].trim().equals("0")) {
            String otp = String.format("%06d", random.nextInt(1000000));
            otps.put(id, new String[]{otp, p[3]});
            row.addProperty("OTP", otp);
            return ok("OTP sent to your registered mobile number", "tab2", arr(row));
        }
        if (num(p[0]) != id) return fail("User id does not match the user name");
        if (!p[3].equals(keys.get(id))) return fail(BAD_KEY);
        return ok("Welcome " + s(u, "Name"), "tab2", arr(row));
    }

    /** [UserId, android id, FCM token, OTP, device type, "1", OS version]. */
    private JsonObject mrvOtp(String[] p) {
        JsonObject u = byId(users, "UserId", num(p[0]));
        if (u == null) return fail("Unknown user");
        int id = i(u, "UserId");
        String[] pending = otps.get(id);
        if (pending == null) return fail("No OTP pending. Please log in again.");
        if (!pending[0].equals(p[3].trim())) return fail("Invalid OTP");
        if (!pending[1].equals(p[1])) return fail("The OTP was issued for another device");
        otps.remove(id);
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(id, key);
        JsonObject row = userRow(u);
        row.addProperty("SecretKey", key);
        return ok("Login successful", "tab2", arr(row));
    }

    /** [oldPassword, newPassword, UserID, SecretKey]. */
    private JsonObject changePassword(String[] p) {
        JsonObject u = auth(p[2], p[3]);
        if (u == null) return fail(authError);
        if (!s(u, "Password").equals(p[0])) return fail("Old password is incorrect");
        if (p[1].isEmpty()) return fail("New password must not be empty");
        u.addProperty("Password", p[1]);
        return ok("Password changed successfully");
    }

    private JsonObject userRow(JsonObject u) {
        return obj("UserId", "" + i(u, "UserId"), "Name", s(u, "Name"), "EMail", s(u, "EMail"),
                "RoleId", "" + i(u, "RoleId"), "Role", mname("Role", i(u, "RoleId")), "Mobile", s(u, "Mobile"),
                "Profilpicture", photo(s(u, "Photo")));
    }

    private JsonObject auth(String userId, String key) {
        JsonObject u = byId(users, "UserId", num(userId));
        authError = u == null ? "Unknown user" : BAD_KEY;
        return u != null && key.equals(keys.get(i(u, "UserId"))) ? u : null;
    }

    // ---- masters and home

    /** [UserID, SecretKey, "1900-01-01"]: tabs 1-18 as SyncMasters reads them. */
    private JsonObject accessRights(String[] p) {
        JsonObject u = auth(p[0], p[1]);
        if (u == null) return fail(authError);
        List<JsonObject> srs = showrooms(u, "0", "0", "0", "0", "0", "0");
        JsonArray t3 = new JsonArray(), t6 = new JsonArray(), menus = new JsonArray(), roles = new JsonArray();
        for (JsonObject sr : srs) {
            JsonObject bm = staff(sr, "Branch Manager"), asm = role(sr, "ASM"), arsm = role(sr, "ARSM"), rsm = role(sr, "RSM");
            t3.add(obj("ID", i(sr, "ID"), "Name", s(sr, "Name"), "BranchManger", s(bm, "EmpName"),
                    "RSM", s(rsm, "Name"), "ARSM", s(arsm, "Name"), "ASM", s(asm, "Name"),
                    "TL", s(staff(sr, "Team Leader"), "EmpName"), "Type", s(sr, "Type"), "Link", s(sr, "Link"),
                    "RefId", i(sr, "RefId"), "Mode", 0, "RSMUrl", photo(s(rsm, "Photo")),
                    "ARSMUrl", photo(s(arsm, "Photo")), "ASMUrl", photo(s(asm, "Photo")), "BranchMangerUrl", photo(s(bm, "Photo"))));
        }
        for (JsonObject rk : racks(srs, "0", "0", "0", "0")) {
            String last = ""; // date of the rack's newest picture
            for (Upload up : uploads) if (up.rackId == i(rk, "ID") && up.date.compareTo(last) > 0) last = up.date;
            t6.add(obj("ID", i(rk, "ID"), "Name", s(rk, "Name"), "BName", s(showroom(i(rk, "RefId")), "Name"),
                    "RefId", i(rk, "RefId"), "Type", mname("RackType", i(rk, "TypeId")),
                    "ModelType", mname("ModelType", i(rk, "ModelTypeId")), "ModelTypeId", i(rk, "ModelTypeId"),
                    "Category", i(rk, "Category"), "Brand", i(rk, "Brand"), "LastModified", last, "Mode", 0));
        }
        for (JsonObject m : list(masters, "Menu"))
            if (contains(u.getAsJsonArray("Menus"), i(m, "ID"))) menus.add(filterItem(m));
        for (JsonObject ur : userRoles)
            roles.add(obj("Id", i(ur, "Id"), "Name", s(ur, "Name"), "RleId", i(ur, "RleId"), "RleName", s(ur, "RleName")));
        return ok("Masters synced", "tab2", arr(userRow(u)), "tab3", t3,
                "tab4", arr(obj("Url", base + "/showcase/API/images/")), "tab5", masterTab("ImageName"), "tab6", t6,
                "tab7", masterTab("Category"), "tab8", masterTab("Brand"), "tab9", masterTab("RackStatus"),
                "tab10", masterTab("Region"), "tab11", masterTab("City"), "tab12", masterTab("Status"),
                "tab13", masterTab("RackType"), "tab14", masterTab("Role"), "tab15", menus, "tab16", new JsonArray(),
                "tab17", roles, "tab18", masterTab("ModelType"));
    }

    /** [showroom ID, SecretKey, UserID]: always answers with a tab2. */
    private JsonObject roleWise(String[] p) {
        JsonObject u = auth(p[2], p[1]);
        if (u == null) return fail(authError);
        JsonObject sr = showroom(num(p[0]));
        if (sr == null || !visible(u, sr)) return fail("Unknown showroom " + p[0]);
        JsonArray rows = new JsonArray();
        for (JsonObject st : list(sr, "Staff"))
            rows.add(obj("EmpName", s(st, "EmpName"), "RoleName", s(st, "RoleName"), "Url", photo(s(st, "Photo"))));
        for (String r : new String[]{"ASM", "ARSM", "RSM"})
            if (role(sr, r) != null)
                rows.add(obj("EmpName", s(role(sr, r), "Name"), "RoleName", r, "Url", photo(s(role(sr, r), "Photo"))));
        return ok("Staff of " + s(sr, "Name"), "tab2", rows);
    }

    /** [UserID, showroom ID ("0" = all the user's showrooms), SecretKey]: rack types and showroom files. */
    private JsonObject showroomType(String[] p) {
        JsonObject u = auth(p[0], p[2]);
        if (u == null) return fail(authError);
        List<JsonObject> srs = showrooms(u, p[1], "0", "0", "0", "0", "0");
        if (srs.isEmpty()) return fail("Unknown showroom " + p[1]);
        List<JsonObject> rks = racks(srs, "0", "0", "0", "0");
        JsonArray types = new JsonArray(), files = new JsonArray();
        for (JsonObject t : list(masters, "RackType")) {
            int count = 0, acc = 0;
            for (JsonObject rk : rks)
                if (i(rk, "TypeId") == i(t, "ID")) {
                    count++;
                    acc += i(rk, "Accessories");
                }
            if (count > 0) types.add(obj("Type", s(t, "Name"), "TypeCount", count, "Accessories", acc));
        }
        for (JsonObject sr : srs) for (JsonObject f : list(sr, "Files")) files.add(filterItem(f));
        return ok("Showroom details", "tab2", types, "tab3", files);
    }

    // ---- dashboards

    /**
     * [0 UserID, 1 showroom, 2 from, 3 to, 4 ViewType, 5 SecretKey, 6 region, 7 city, 8 rack type,
     * 9 mode (unused), 10 category, 11 brand, 12 ASM, 13 ARSM, 14 RSM, 15 status, 16 model type].
     * A rack counts as completed when it has a picture dated inside the range that is not Rejected.
     */
    private JsonObject dashboard(String[] p) {
        JsonObject u = auth(p[0], p[5]);
        if (u == null) return fail(authError);
        LocalDate from = day(p[2]), to = day(p[3]);
        List<JsonObject> srs = sorted(showrooms(u, p[1], p[6], p[7], p[12], p[13], p[14]));
        List<JsonObject> rks = racks(srs, p[8], p[10], p[11], p[16]);
        List<Upload> pics = pictures(srs, from, to, "0", p[8], p[10], p[11], p[16]);
        Set<Integer> done = new HashSet<>();
        for (Upload up : uploads) if (inRange(up, from, to) && !up.status.equals("Rejected")) done.add(up.rackId);
        JsonArray rows = new JsonArray();
        switch (p[4].trim()) {
            case "0":
                List<JsonObject> statuses = list(masters, "Status");
                for (int k = 0; k < statuses.size(); k++) {
                    int n = 0;
                    for (Upload up : pics) if (up.status.equals(s(statuses.get(k), "Name"))) n++;
                    rows.add(dashItem(statuses.get(k), n, pics.size(), k));
                }
                return ok("Dashboard", "tab2", groups("RackType", rks, "TypeId", done),
                        "tab3", groups("Category", rks, "Category", done), "tab4", rows,
                        "tab5", groups("Brand", rks, "Brand", done));
            case "1":
                for (JsonObject sr : srs) {
                    int n = 0;
                    for (JsonObject rk : rks) if (i(rk, "RefId") == i(sr, "ID")) n++;
                    if (n > 0) rows.add(obj("ShowromId", i(sr, "ID"), "State", regionName(sr), "City", cityName(sr),
                            "ShowromName", s(sr, "Name"), "NoOfCounter", n, "TypeId", num(p[8])));
                }
                break;
            case "2": // pictures grouped by showroom, rack type, category and brand
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject sr : srs)
                    for (Upload up : pics) {
                        if (up.showroomId != i(sr, "ID")) continue;
                        int type = i(rack(up.rackId), "TypeId");
                        String key = up.showroomId + "/" + type + "/" + up.categoryId + "/" + up.brandId;
                        if (!groups.containsKey(key))
                            groups.put(key, obj("ShowromId", up.showroomId, "Type", mname("RackType", type),
                                    "Category", mname("Category", up.categoryId), "Brand", mname("Brand", up.brandId),
                                    "Images", 0, "CategoryId", up.categoryId, "BrandId", up.brandId));
                        groups.get(key).addProperty("Images", i(groups.get(key), "Images") + 1);
                    }
                for (JsonObject o : groups.values()) rows.add(o);
                break;
            case "12":
                rows = groups("Brand", rks, "Brand", done);
                break;
            case "13":
                rows = groups("Region", rks, "Region", done);
                break;
            case "15": case "16": case "17": case "18":
                rows = pictureRows(pics, false);
                break;
            case "19":
                rows = showroomCounters(srs, rks, done, p[8], num(p[15]));
                break;
            default:
                return fail("Unknown view type " + p[4]);
        }
        return ok("Dashboard", "tab2", rows);
    }

    /** VT 19: a row per showroom (ordered by City), a "<RackTypeID>_<RackTypeName>":"c/t" counter per rack type. */
    private JsonArray showroomCounters(List<JsonObject> srs, List<JsonObject> rks, Set<Integer> done, String type, int status) {
        JsonArray rows = new JsonArray();
        for (JsonObject sr : srs) {
            JsonObject counters = new JsonObject();
            int c = 0, t = 0;
            for (JsonObject ty : list(masters, "RackType")) {
                if (!match(type, i(ty, "ID"))) continue;
                int tc = 0, tt = 0;
                for (JsonObject rk : rks)
                    if (i(rk, "RefId") == i(sr, "ID") && i(rk, "TypeId") == i(ty, "ID")) {
                        tt++;
                        if (done.contains(i(rk, "ID"))) tc++;
                    }
                counters.addProperty(i(ty, "ID") + "_" + s(ty, "Name").replace('_', ' '), tc + "/" + tt);
                c += tc;
                t += tt;
            }
            // status 1 Pending (none done), 2 Partial, 3 Completed (all done)
            if (t == 0 || (status == 1 && c != 0) || (status == 2 && (c == 0 || c == t)) || (status == 3 && c != t)) continue;
            JsonObject o = obj("SRID", "" + i(sr, "ID"), "State", regionName(sr).isEmpty() ? "-" : regionName(sr),
                    "City", cityName(sr), "ShowroomName", s(sr, "Name"), "ASM", s(role(sr, "ASM"), "Name"),
                    "ARSM", s(role(sr, "ARSM"), "Name"), "RSM", s(role(sr, "RSM"), "Name"),
                    "CompletedCounter", "" + c, "TotalCounter", "" + t);
            for (Map.Entry<String, JsonElement> e : counters.entrySet()) o.add(e.getKey(), e.getValue());
            rows.add(o);
        }
        return rows;
    }

    /** DashboardItem rows, one per master entry having racks: Completed/Total racks. */
    private JsonArray groups(String master, List<JsonObject> rks, String field, Set<Integer> done) {
        JsonArray rows = new JsonArray();
        List<JsonObject> items = list(masters, master);
        for (int k = 0; k < items.size(); k++) {
            int total = 0, completed = 0;
            for (JsonObject rk : rks) {
                int v = field.equals("Region") ? region(showroom(i(rk, "RefId"))) : i(rk, field);
                if (v != i(items.get(k), "ID")) continue;
                total++;
                if (done.contains(i(rk, "ID"))) completed++;
            }
            if (total > 0) rows.add(dashItem(items.get(k), completed, total, k));
        }
        return rows;
    }

    private static JsonObject dashItem(JsonObject m, int completed, int total, int k) {
        return obj("ID", i(m, "ID"), "Name", s(m, "Name"), "Completed", completed, "Total", total,
                "FirstColor", COLORS[k % COLORS.length], "SecondColor", COLORS[(k + 3) % COLORS.length]);
    }

    // ---- display monitoring

    /**
     * [0 UserID, 1 showroom, 2 rack (DetailedView), 3 from, 4 to, 5 mode, 6 SecretKey, 7 region,
     * 8 city, 9 category, 10 brand, 11 status, 12 rack status, 13 rack type, 14 role, 15 rack].
     * With a rack id the showroom slot is not applied (the rack fixes the showroom).
     */
    private JsonObject displayMonitoring(String[] p) {
        JsonObject u = auth(p[0], p[6]);
        if (u == null) return fail(authError);
        String rack = num(p[15]) != 0 ? p[15] : p[2], mode = p[5].trim();
        List<JsonObject> srs = sorted(showrooms(u, num(rack) != 0 ? "0" : p[1], p[7], p[8], "0", "0", "0"));
        List<Upload> pics = new ArrayList<>();
        for (Upload up : pictures(srs, day(p[3]), day(p[4]), rack, p[13], p[9], p[10], "0"))
            if ((num(p[11]) == 0 || up.status.equals(mname("Status", num(p[11])))) && match(p[12], up.rackStatusId)
                    && match(p[14], i(byId(users, "UserId", up.userId), "RoleId")))
                pics.add(up);
        if (mode.equals("1") || mode.equals("3"))
            return ok("Display monitoring", "tab2", pictureRows(pics, true), "tab3", pictureRows(pics, true));
        if (!mode.equals("0") && !mode.equals("2")) return fail("Unknown mode " + p[5]);
        JsonArray rows = new JsonArray();
        for (JsonObject sr : srs)
            for (JsonObject rk : racks) {
                if (i(rk, "RefId") != i(sr, "ID")) continue;
                int[] n = new int[3]; // Approved, Pending, Rejected
                Upload last = null; // pics are newest first
                for (Upload up : pics)
                    if (up.rackId == i(rk, "ID")) {
                        n[up.status.equals("Approved") ? 0 : up.status.equals("Rejected") ? 2 : 1]++;
                        if (last == null) last = up;
                    }
                if (last == null) continue;
                if (mode.equals("2"))
                    rows.add(obj("ID", i(rk, "ID"), "Photos", n[0] + n[1] + n[2], "ShowromName", s(sr, "Name"), "RackName", s(rk, "Name")));
                else
                    rows.add(obj("SDID", i(rk, "ID"), "RackName", s(rk, "Name"), "Category", mname("Category", i(rk, "Category")),
                            "Brand", mname("Brand", i(rk, "Brand")), "Status", last.status, "Approved", n[0], "Rejected", n[2],
                            "Pending", n[1], "Date", last.date, "CategoryId", i(rk, "Category"), "BrandId", i(rk, "Brand")));
            }
        return ok("Display monitoring", "tab2", rows);
    }

    // ---- uploads and notifications

    /**
     * [0 "0", 1 rack, 2 device time yyyy-MM-dd HH:mm:ss, 3 showroom (0 = the rack's), 4 category,
     * 5 brand, 6 rack status, 7 "a.jpg,b.jpg,", 8 RefID of the rejected record a retake replaces,
     * 9 "0", 10 UserID, 11 SecretKey, 12 remarks]. Adds one Pending record per picture name.
     */
    private JsonObject saveRack(String[] p) {
        JsonObject u = auth(p[10], p[11]);
        if (u == null) return fail(authError);
        JsonObject rk = rack(num(p[1]));
        if (rk == null) return fail("Unknown rack " + p[1]);
        int sr = i(rk, "RefId");
        if (num(p[3]) != 0 && num(p[3]) != sr) return fail("The rack does not belong to showroom " + p[3]);
        if (!visible(u, showroom(sr))) return fail("No access to this showroom");
        if (masterItem("Category", num(p[4])) == null) return fail("Select a valid category");
        if (masterItem("Brand", num(p[5])) == null) return fail("Select a valid brand");
        if (masterItem("RackStatus", num(p[6])) == null) return fail("Select a valid rack status");
        List<String> names = new ArrayList<>();
        boolean resent = true;
        for (String n : p[7].split(",")) {
            if (n.trim().isEmpty()) continue;
            names.add(n);
            boolean found = false;
            for (Upload up : uploads) found |= up.showroomId == sr && up.picture.equals(n);
            resent &= found;
        }
        if (names.isEmpty()) return fail("No pictures given");
        if (resent) return ok("Rack details uploaded successfully"); // the same request sent again
        if (num(p[8]) != 0) {
            Upload old = null;
            for (Upload up : uploads) if (up.id == num(p[8])) old = up;
            if (old == null || !old.status.equals("Rejected") || old.rackId != i(rk, "ID"))
                return fail("Rejected record " + p[8] + " not found for this rack");
            uploads.remove(old);
        }
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(p[2].trim(), STAMP);
        } catch (RuntimeException e) {
            at = LocalDateTime.now();
        }
        for (String n : names)
            uploads.add(new Upload(nextId++, i(rk, "ID"), sr, num(p[4]), num(p[5]), num(p[6]), i(u, "UserId"), n,
                    "Pending", at.toLocalDate().toString(), at.format(TIME), p[12]));
        rk.addProperty("Category", num(p[4]));
        rk.addProperty("Brand", num(p[5]));
        return ok("Rack details uploaded successfully");
    }

    /** [UserID, SecretKey]: the rejected pictures of the user's showrooms, newest first. */
    private JsonObject rejected(String[] p) {
        JsonObject u = auth(p[0], p[1]);
        if (u == null) return fail(authError);
        JsonArray rows = new JsonArray();
        for (Upload up : newestFirst(uploads)) {
            JsonObject sr = showroom(up.showroomId), rk = rack(up.rackId);
            if (up.status.equals("Rejected") && visible(u, sr))
                rows.add(obj("ShowroomId", up.showroomId, "Showroom", s(sr, "Name"), "TypeId", i(rk, "TypeId"),
                        "ModelId", i(rk, "ModelTypeId"), "PositionId", up.rackId, "CategoryId", up.categoryId,
                        "BrandId", up.brandId, "Type", mname("RackType", i(rk, "TypeId")),
                        "Model", mname("ModelType", i(rk, "ModelTypeId")), "Position", s(rk, "Name"),
                        "Category", mname("Category", up.categoryId), "Brand", mname("Brand", up.brandId),
                        "RefId", up.id, "Picture", up.picture, "SDetailId", up.rackId));
        }
        return ok("Rejected pictures", "tab2", rows);
    }

    /** [UserID, SecretKey]: alerts, newest first. */
    private JsonObject alertList(String[] p) {
        JsonObject u = auth(p[0], p[1]);
        if (u == null) return fail(authError);
        JsonArray rows = new JsonArray();
        for (JsonObject a : alerts)
            rows.add(obj("ID", i(a, "ID"), "Message", s(a, "Message"), "Date", s(a, "Date"), "Time", s(a, "Time")));
        return ok("Alerts", "tab2", rows);
    }

    // ---- filters

    /** The user's showrooms matching the ids. */
    private List<JsonObject> showrooms(JsonObject u, String sr, String region, String city, String asm, String arsm, String rsm) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : showrooms)
            if (visible(u, x) && match(sr, i(x, "ID")) && match(region, region(x)) && match(city, i(x, "RefId"))
                    && match(asm, i(x, "ASM")) && match(arsm, i(x, "ARSM")) && match(rsm, i(x, "RSM")))
                out.add(x);
        return out;
    }

    private List<JsonObject> racks(List<JsonObject> srs, String type, String cat, String brand, String model) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rk : racks)
            if (srs.contains(showroom(i(rk, "RefId"))) && match(type, i(rk, "TypeId")) && match(cat, i(rk, "Category"))
                    && match(brand, i(rk, "Brand")) && match(model, i(rk, "ModelTypeId")))
                out.add(rk);
        return out;
    }

    /** Pictures (newest first) in the showrooms and date range; type/model on the rack, category/brand on the picture. */
    private List<Upload> pictures(List<JsonObject> srs, LocalDate from, LocalDate to, String rack,
                                  String type, String cat, String brand, String model) {
        List<Upload> out = new ArrayList<>();
        for (Upload up : newestFirst(uploads)) {
            JsonObject rk = rack(up.rackId);
            if (srs.contains(showroom(up.showroomId)) && inRange(up, from, to) && match(rack, up.rackId)
                    && match(type, i(rk, "TypeId")) && match(model, i(rk, "ModelTypeId"))
                    && match(cat, up.categoryId) && match(brand, up.brandId))
                out.add(up);
        }
        return out;
    }

    /** PictureItem rows (with Time for the detail reader). */
    private JsonArray pictureRows(List<Upload> pics, boolean withTime) {
        JsonArray rows = new JsonArray();
        for (Upload up : pics) {
            JsonObject o = obj("ID", up.id, "Date", up.date, "Category", mname("Category", up.categoryId),
                    "Brand", mname("Brand", up.brandId), "Status", up.status, "Pictures", up.picture,
                    "RackStatus", mname("RackStatus", up.rackStatusId), "UserName", s(byId(users, "UserId", up.userId), "Name"),
                    "Remarks", up.remarks, "Branch", s(showroom(up.showroomId), "Name"),
                    "RackName", s(rack(up.rackId), "Name"), "SrId", up.showroomId);
            if (withTime) o.addProperty("Time", up.time);
            rows.add(o);
        }
        return rows;
    }

    private static List<Upload> newestFirst(List<Upload> in) {
        List<Upload> out = new ArrayList<>(in);
        Collections.sort(out, new Comparator<Upload>() {
            @Override
            public int compare(Upload a, Upload b) {
                int c = (b.date + b.time).compareTo(a.date + a.time);
                return c != 0 ? c : b.id - a.id;
            }
        });
        return out;
    }

    /** Showrooms ordered by City, then Name (VT 19 groups rows by City). */
    private List<JsonObject> sorted(List<JsonObject> srs) {
        List<JsonObject> out = new ArrayList<>(srs);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = cityName(a).compareTo(cityName(b));
                return c != 0 ? c : s(a, "Name").compareTo(s(b, "Name"));
            }
        });
        return out;
    }

    private static boolean visible(JsonObject u, JsonObject sr) {
        JsonArray allowed = u.getAsJsonArray("Showrooms");
        return sr != null && (allowed == null || allowed.size() == 0 || contains(allowed, i(sr, "ID")));
    }

    private static boolean inRange(Upload up, LocalDate from, LocalDate to) {
        LocalDate d = LocalDate.parse(up.date);
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    /** yyyy-MM-dd, or null (no bound) when blank or not a date. */
    private static LocalDate day(String v) {
        try {
            return LocalDate.parse(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean match(String filter, int value) {
        return num(filter) == 0 || num(filter) == value;
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- lookups and JSON helpers

    private JsonObject showroom(int id) {
        return byId(showrooms, "ID", id);
    }

    private JsonObject rack(int id) {
        return byId(racks, "ID", id);
    }

    private JsonObject role(JsonObject sr, String which) {
        return byId(userRoles, "Id", i(sr, which));
    }

    private int region(JsonObject sr) {
        return i(masterItem("City", i(sr, "RefId")), "RefId");
    }

    private String regionName(JsonObject sr) {
        return mname("Region", region(sr));
    }

    private String cityName(JsonObject sr) {
        return mname("City", i(sr, "RefId"));
    }

    private static JsonObject staff(JsonObject sr, String role) {
        for (JsonObject st : list(sr, "Staff")) if (s(st, "RoleName").equals(role)) return st;
        return null;
    }

    private String photo(String name) {
        return name.isEmpty() ? "" : base + "/showcase/API/profile/" + name;
    }

    private JsonObject masterItem(String master, int id) {
        return byId(list(masters, master), "ID", id);
    }

    private String mname(String master, int id) {
        return s(masterItem(master, id), "Name");
    }

    private JsonArray masterTab(String master) {
        JsonArray a = new JsonArray();
        for (JsonObject m : list(masters, master)) a.add(filterItem(m));
        return a;
    }

    private static JsonObject filterItem(JsonObject m) {
        return obj("ID", i(m, "ID"), "Name", s(m, "Name"), "RefId", i(m, "RefId"), "Mode", 0);
    }

    /** {"tab1":[{"Clr":1,"Msg":msg}], then the given tab name/array pairs}. */
    private static JsonObject ok(String msg, Object... tabs) {
        JsonObject r = new JsonObject();
        r.add("tab1", arr(obj("Clr", 1, "Msg", msg)));
        for (int k = 0; k < tabs.length; k += 2) r.add((String) tabs[k], (JsonElement) tabs[k + 1]);
        return r;
    }

    /** Clr 0 with the message, plus an empty tab2 for readers that parse it regardless. */
    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.add("tab1", arr(obj("Clr", 0, "Msg", msg)));
        r.add("tab2", new JsonArray());
        return r;
    }

    /** A JSON object from key/value pairs, in order; numbers stay numbers, the rest become strings. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] instanceof Number) o.addProperty((String) kv[k], (Number) kv[k + 1]);
            else o.addProperty((String) kv[k], String.valueOf(kv[k + 1]));
        }
        return o;
    }

    private static JsonArray arr(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject byId(List<JsonObject> items, String key, int id) {
        for (JsonObject o : items) if (i(o, key) == id) return o;
        return null;
    }

    private static boolean contains(JsonArray a, int v) {
        if (a != null) for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Small generated content for seeded pictures and files: a 16x16 image, a one-page PDF or text. */
    private static byte[] generated(String name) {
        String n = name.toLowerCase();
        String format = n.endsWith(".png") ? "png" : n.endsWith(".gif") ? "gif" : n.matches(".*\\.jpe?g") ? "jpeg" : null;
        if (format != null) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, (x + y) % 8 < 4 ? name.hashCode() : -1);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, format, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
        if (n.endsWith(".pdf"))
            return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                    .getBytes(StandardCharsets.US_ASCII);
        return ("Showroom document: " + name + "\n").getBytes(StandardCharsets.UTF_8);
    }
}
