// In-memory stand-in for the app's REST service, written for this project: the state it keeps and the JSON it answers with.
package com.dorreRo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users, patients, readings, observations, reminders and images, all held in memory. Stored
 * records are JsonObjects with the field names of the app's request and response classes; the
 * *Json methods turn them into the shapes the app's Gson classes read. Callers synchronize on the
 * store.
 */
final class StandInStore {

    static final String NO_PICTURE_PATH = "images/profile_pics/no_pic.png";
    static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The app's four reading kinds, by the path segment that names them. */
    static final String[] READING_TYPES = {"blood-pressure", "glucose", "pain-level", "temperature"};
    /** The observation kinds, by path segment. */
    static final String[] OBSERVATION_TYPES = {"ervisit", "fall", "sideeffect", "vaccine", "photo"};

    final String baseUrl;
    final Map<String, JsonObject> grants = new LinkedHashMap<>();
    /** userId -> user, with its password; userJson leaves the password out. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> patients = new LinkedHashMap<>();
    /** reading type -> readingId -> reading. */
    final Map<String, Map<String, JsonObject>> readings = new LinkedHashMap<>();
    /** observation type -> id -> observation. */
    final Map<String, Map<String, JsonObject>> observations = new LinkedHashMap<>();
    final Map<String, JsonObject> reminders = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** Path under the server root (no leading slash) -> image bytes. */
    final Map<String, byte[]> images = new HashMap<>();
    private final Path dataFile;
    private long nextId = 1000;

    StandInStore(String baseUrl, Path dataFile) throws IOException {
        this.baseUrl = baseUrl;
        this.dataFile = dataFile;
        reset();
    }

    /** Forgets everything stored and starts again from the data file's users. */
    synchronized void reset() throws IOException {
        for (Map<?, ?> map : new Map<?, ?>[]{grants, users, patients, readings, observations, reminders, images}) {
            map.clear();
        }
        feedback.clear();
        nextId = 1000;
        for (String type : READING_TYPES) readings.put(type, new LinkedHashMap<>());
        for (String type : OBSERVATION_TYPES) observations.put(type, new LinkedHashMap<>());
        images.put(NO_PICTURE_PATH, StandInServer.solidPng(96, 96, 0xBD, 0xBD, 0xBD));
        load(dataFile);
    }

    /** Reads grants and users from the data file (see stubs/standin-users.json). */
    private void load(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("grants")) {
            JsonObject grant = e.getAsJsonObject().deepCopy();
            // login's Grant reads the two dates as epoch milliseconds, the other Grant classes as text
            for (String key : new String[]{"fundingDate", "closingDate"}) {
                if (grant.has(key)) {
                    grant.addProperty(key, LocalDate.parse(grant.get(key).getAsString())
                            .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                }
            }
            grants.put(grant.get("grantId").getAsString(), grant);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject user = newUser(str(in, "email"), str(in, "role"), !in.has("active") || in.get("active").getAsBoolean(),
                    str(in, "grantId"), str(in, "userId"));
            user.addProperty("password", str(in, "password"));
            JsonObject contact = user.getAsJsonObject("contact");
            for (String key : new String[]{"firstName", "lastName", "workPhone", "timezone", "latitude", "longitude"}) {
                if (in.has(key)) contact.add(key, in.get(key));
            }
        }
        for (JsonObject user : users.values()) {
            nextId = Math.max(nextId, numericOr(str(user, "userId"), 0) + 1);
        }
    }

    // ---------------------------------------------------------------- ids, time, lookups

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return LocalDateTime.now().format(TIME_FORMAT);
    }

    JsonObject newUser(String email, String role, boolean active, String grantId, String userId) {
        JsonObject user = new JsonObject();
        String id = userId != null ? userId : newId();
        user.addProperty("userId", id);
        user.addProperty("email", email);
        user.addProperty("active", active);
        user.addProperty("role", role);
        user.addProperty("grantId", grantId);
        user.addProperty("grantUserId", "GU" + id);
        JsonObject contact = new JsonObject();
        contact.addProperty("contactId", "C" + id);
        user.add("contact", contact);
        user.addProperty("createTime", now());
        users.put(id, user);
        return user;
    }

    JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject user : users.values()) {
            if (email.trim().equalsIgnoreCase(str(user, "email"))) return user;
        }
        return null;
    }

    boolean canSee(JsonObject user, JsonObject patient) {
        String id = str(user, "userId");
        return id.equals(str(patient, "userId")) || contains(patient, "caregiverIds", id)
                || contains(patient, "doctorIds", id) || contains(patient, "villagerIds", id);
    }

    static boolean isProvider(JsonObject user) {
        return "CO_INVESTIGATOR".equals(str(user, "role"));
    }

    // ---------------------------------------------------------------- JSON the app reads

    /** A user as ProviderResponse, VillagerResponse, AddProviderResponse and LoginResponse read it. */
    JsonObject userJson(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", str(user, "userId"));
        out.addProperty("email", str(user, "email"));
        out.addProperty("active", user.get("active").getAsBoolean());
        JsonObject role = new JsonObject();
        role.addProperty("role", str(user, "role"));
        out.add("role", role);
        if (user.has("relationship")) out.add("relationship", user.get("relationship"));
        out.add("contact", contactJson(user));
        JsonArray grantUsers = new JsonArray();
        JsonObject grant = grants.get(str(user, "grantId"));
        if (grant != null) {
            JsonObject grantUser = new JsonObject();
            grantUser.addProperty("grantUserId", str(user, "grantUserId"));
            grantUser.add("grant", grant.deepCopy());
            grantUsers.add(grantUser);
        }
        out.add("grantUsers", grantUsers);
        return out;
    }

    /** The short form nested as a reading's lastSeenBy / seenBy and an observation log's doctor. */
    JsonElement personJson(String userId) {
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) return JsonNull.INSTANCE;
        JsonObject out = new JsonObject();
        out.addProperty("userId", userId);
        out.add("contact", contactJson(user));
        return out;
    }

    private JsonObject contactJson(JsonObject user) {
        JsonObject contact = user.getAsJsonObject("contact").deepCopy();
        if (str(contact, "profileImagePath") == null) {
            contact.addProperty("profileImagePath", baseUrl + NO_PICTURE_PATH);
        }
        return contact;
    }

    /**
     * A patient as PatientListResponse, PatientDataResponse, PatientProfileResponse and
     * LinkResponse.Patient read it. withReadings adds the latest two readings of each kind, newest
     * first (the patient list shows the latest and its trend). LinkResponse's PatientPreference
     * reads temperatureUnit as an object, the others as the text "F" or "C".
     */
    JsonObject patientJson(JsonObject patient, boolean withReadings, boolean unitAsObject) {
        JsonObject out = new JsonObject();
        out.addProperty("patientId", str(patient, "patientId"));
        out.addProperty("gender", str(patient, "gender"));
        out.add("user", userJson(users.get(str(patient, "userId"))));
        JsonObject grant = grants.get(str(patient, "grantId"));
        out.add("grant", grant == null ? JsonNull.INSTANCE : grant.deepCopy());
        JsonObject preference = patient.getAsJsonObject("patientPreference").deepCopy();
        if (unitAsObject) {
            JsonObject unit = new JsonObject();
            unit.addProperty("unit", str(preference, "temperatureUnit"));
            preference.add("temperatureUnit", unit);
        }
        out.add("patientPreference", preference);
        out.add("conditions", new JsonArray());
        out.add("patientMedicalConditions", new JsonArray());
        if (withReadings) {
            String[] keys = {"bloodPressure", "glucose", "pain", "temperature"};
            for (int i = 0; i < READING_TYPES.length; i++) {
                List<JsonObject> list = readingsOf(READING_TYPES[i], str(patient, "patientId"));
                sort(list, "activityTime", "desc", "activityTime");
                JsonArray latest = new JsonArray();
                for (int k = 0; k < list.size() && k < 2; k++) latest.add(readingJson(list.get(k)));
                out.add(keys[i], latest);
            }
        }
        return out;
    }

    List<JsonObject> readingsOf(String type, String patientId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reading : readings.get(type).values()) {
            if (patientId.equals(str(reading, "patientId"))) list.add(reading);
        }
        return list;
    }

    /** A reading as BpResponse, GlucoseResponse, PainResponse and TTResponse read it. */
    JsonObject readingJson(JsonObject reading) {
        JsonObject out = reading.deepCopy();
        out.remove("seenBy");
        out.add("lastSeenBy", personJson(str(reading, "lastSeenBy")));
        return out;
    }

    /** An observation as ERResponse, FallResponse, ..., AllLogResponse read it; log entries name the doctor. */
    JsonObject observationJson(JsonObject observation) {
        JsonObject out = observation.deepCopy();
        JsonArray log = new JsonArray();
        for (JsonElement e : observation.getAsJsonArray("log")) {
            JsonObject entry = new JsonObject();
            entry.add("doctor", personJson(str(e.getAsJsonObject(), "doctorId")));
            entry.add("seenTime", e.getAsJsonObject().get("seenTime"));
            log.add(entry);
        }
        out.add("log", log);
        return out;
    }

    // ---------------------------------------------------------------- sorting and date filters

    /**
     * Sorts by the field that sortBy names ("activity-time" and "activityTime" both name
     * activityTime); a name that matches no plain field falls back to defaultKey. Numbers compare
     * as numbers, everything else as text (the "yyyy-MM-dd HH:mm:ss" and "HH:mm:ss" texts sort in
     * time order). Missing values go last; direction is ascending unless sortDir is "desc".
     */
    static void sort(List<JsonObject> list, String sortBy, String sortDir, String defaultKey) {
        final String key = fieldNamed(list, sortBy, defaultKey);
        Comparator<JsonObject> order = (a, b) -> compareValues(a.get(key), b.get(key));
        if ("desc".equalsIgnoreCase(sortDir)) order = order.reversed();
        final Comparator<JsonObject> byValue = order;
        list.sort((a, b) -> {
            boolean aMissing = isMissing(a.get(key)), bMissing = isMissing(b.get(key));
            if (aMissing || bMissing) return Boolean.compare(aMissing, bMissing);
            return byValue.compare(a, b);
        });
    }

    private static String fieldNamed(List<JsonObject> list, String sortBy, String defaultKey) {
        if (sortBy == null) return defaultKey;
        String wanted = sortBy.replaceAll("[^A-Za-z0-9]", "").toLowerCase();
        for (JsonObject record : list) {
            for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                if (field.getKey().toLowerCase().equals(wanted) && field.getValue().isJsonPrimitive()) {
                    return field.getKey();
                }
            }
        }
        return defaultKey;
    }

    private static boolean isMissing(JsonElement e) {
        return e == null || e.isJsonNull();
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    /**
     * Keeps the records whose timeKey lies within from..to (either may be null or empty for no
     * bound). A bound given as a date alone covers that whole day.
     */
    static List<JsonObject> between(List<JsonObject> list, String timeKey, String from, String to) {
        LocalDateTime start = parseTime(from, false), end = parseTime(to, true);
        if (start == null && end == null) return list;
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : list) {
            LocalDateTime time = parseTime(str(record, timeKey), false);
            if (time != null && (start == null || !time.isBefore(start)) && (end == null || !time.isAfter(end))) {
                kept.add(record);
            }
        }
        return kept;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null or empty gives null. */
    static LocalDateTime parseTime(String text, boolean endOfDay) {
        if (text == null || text.trim().isEmpty()) return null;
        String t = text.trim();
        try {
            if (t.length() == 10) {
                LocalDate day = LocalDate.parse(t);
                return endOfDay ? day.atTime(23, 59, 59) : day.atStartOfDay();
            }
            if (t.length() == 16) t = t + ":00";
            return LocalDateTime.parse(t, TIME_FORMAT);
        } catch (DateTimeParseException e) {
            throw new StandInServer.HttpError(400, "Unreadable date-time \"" + text + "\"; use yyyy-MM-dd HH:mm:ss.");
        }
    }

    // ---------------------------------------------------------------- small JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean contains(JsonObject o, String arrayKey, String value) {
        for (JsonElement e : o.getAsJsonArray(arrayKey)) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    static void addUnique(JsonObject o, String arrayKey, String value) {
        if (!contains(o, arrayKey, value)) o.getAsJsonArray(arrayKey).add(value);
    }

    static boolean removeValue(JsonObject o, String arrayKey, String value) {
        JsonArray array = o.getAsJsonArray(arrayKey);
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static long numericOr(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
