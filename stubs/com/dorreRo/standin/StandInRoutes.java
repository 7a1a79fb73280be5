// In-memory stand-in for the app's REST service, written for this project: every endpoint of the app's Retrofit interfaces.
package com.dorreRo.standin;

import com.dorreRo.standin.StandInServer.HttpError;
import com.dorreRo.standin.StandInServer.Reply;
import com.dorreRo.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.dorreRo.standin.StandInStore.str;

/**
 * The handlers, one group per area, registered with the method and path of the Retrofit
 * declarations (APIList, LoginAPI, CPAPI, PatientAPI, PatientProfileInterface, BpAPI, GlucoseAPI,
 * PainAPI, TemperatureAPI). Every call but login and forgot-password carries the Basic
 * authorization that LoginActivity builds from the email and password, and acts as that user.
 */
final class StandInRoutes {

    /**
     * The stored value fields of each kind of record, as "name:kind", kind i integer, d decimal,
     * s text, b true/false (absent stays null), B true/false (absent is false), t date-time;
     * "!" marks a required field. A save replaces all of them, as the app always sends the whole record.
     */
    private static final Map<String, String> FIELDS = new HashMap<>();
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");

    static {
        FIELDS.put("blood-pressure", "sys:i!,dia:i!,bpm:i,position:s,notes:s,readingDeviceInfo:s,activityTime:t!");
        FIELDS.put("glucose", "glucose:i!,readingType:s,notes:s,readingDeviceInfo:s,activityTime:t!");
        FIELDS.put("pain-level", "painLevel:i!,notification:b,notes:s,readingDeviceInfo:s,activityTime:t!");
        FIELDS.put("temperature", "temperature:d!,notes:s,readingDeviceInfo:s,activityTime:t!");
        FIELDS.put("ervisit", "reason:s!,admitted:b,time:t!");
        FIELDS.put("fall", "location:s!,reason:s,time:t!");
        FIELDS.put("sideeffect", "description:s!,time:t!");
        FIELDS.put("vaccine", "vaccine:s!,notes:s,date:t!");
        FIELDS.put("photo", "description:s,time:t!");
        FIELDS.put("reminder", "readingType:s!,reminderTime:s!,repeat:B,monday:B,tuesday:B,wednesday:B,"
                + "thursday:B,friday:B,saturday:B,sunday:B");
    }

    private final StandInStore store;

    StandInRoutes(StandInStore store) {
        this.store = store;
    }

    void register(StandInServer server) {
        // sign-in and the user's own account
        server.route("POST", "login", false, this::login);
        server.route("GET", "service/forgot-password", false, this::forgotPassword);
        server.route("POST", "service/user/change-password", true, this::changePassword);
        server.route("GET", "service/user", true, this::userByEmail);
        server.route("POST", "service/user", true, this::saveUser);
        server.route("POST", "service/user/patient/{patientId}/gps", true, this::saveGps);
        server.route("POST", "service/feedback", true, this::saveFeedback);
        // patients
        server.route("GET", "service/patient-details", true, this::patientList);
        server.route("GET", "service/patient", true, this::patientList);
        server.route("GET", "service/patient-details/{patientId}", true,
                req -> Reply.ok(store.patientJson(patient(req, req.param("patientId")), true, false)));
        server.route("GET", "service/patient/{patientId}", true,
                req -> Reply.ok(store.patientJson(patient(req, req.param("patientId")), false, false)));
        server.route("POST", "service/patient", true, this::savePatient);
        // providers and village
        server.route("GET", "service/doctor/", true, this::providers);
        server.route("POST", "service/doctor/", true, this::inviteProvider);
        server.route("POST", "service/patient-doctor", true, req -> linkProviders(req, true));
        server.route("DELETE", "service/patient-doctor", true, req -> linkProviders(req, false));
        server.route("GET", "service/village", true, this::villagers);
        server.route("POST", "service/patient-village", true, this::linkVillagers);
        // readings: blood pressure names the patient in the query, the others in the path
        server.route("POST", "service/reading/blood-pressure/patient", true, req -> saveReading(req, "blood-pressure"));
        server.route("GET", "service/reading/blood-pressure/patient", true,
                req -> listReadings(req, "blood-pressure", req.requiredQuery("patient-id"), req.query("from"), req.query("to")));
        server.route("GET", "service/reading/blood-pressure/patient/last", true, this::lastBloodPressure);
        for (String type : new String[]{"glucose", "pain-level", "temperature"}) {
            server.route("POST", "service/reading/" + type, true, req -> saveReading(req, type));
            server.route("GET", "service/reading/" + type + "/patient/{patientId}", true,
                    req -> listReadings(req, type, req.param("patientId"), req.query("from-date"), req.query("to-date")));
        }
        for (String type : StandInStore.READING_TYPES) {
            server.route("DELETE", "service/reading/" + type + "/{readingId}", true, req -> deleteReading(req, type));
        }
        server.route("GET", "service/reading/log/reading-id/{readingId}", true, this::readingSeenLog);
        // observations
        for (String type : StandInStore.OBSERVATION_TYPES) {
            server.route("POST", "service/observation/" + type, true, req -> saveObservation(req, type));
        }
        for (String type : new String[]{"ervisit", "fall", "sideeffect"}) {
            server.route("GET", "service/observation/" + type + "/patient/{patientId}", true, req -> listObservations(req, type));
        }
        server.route("GET", "service/observation/patient/{patientId}", true, this::allObservations);
        server.route("DELETE", "service/observation/{observationType}/{observationId}", true, this::deleteObservation);
        // reminders
        server.route("GET", "service/reminder", true, this::reminders);
        server.route("POST", "service/reminder", true, this::saveReminder);
        server.route("DELETE", "service/reminder", true, this::deleteReminders);
    }

    // ---------------------------------------------------------------- authorization

    /** The user whose Basic credentials the request carries; 401 with a message otherwise. */
    static JsonObject authenticate(StandInStore store, Req req) {
        String[] credentials = basicCredentials(req.header("Authorization"));
        if (credentials == null) throw new HttpError(401, "Please sign in again.");
        JsonObject user = checkPassword(store, credentials[0], credentials[1]);
        if (!user.get("active").getAsBoolean()) throw new HttpError(401, "This account is not active yet. Please verify your email.");
        return user;
    }

    private static JsonObject checkPassword(StandInStore store, String email, String password) {
        JsonObject user = store.userByEmail(email);
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            throw new HttpError(401, "Invalid email or password.");
        }
        return user;
    }

    /** {email, password} from "Basic base64(email:password)", or null. */
    private static String[] basicCredentials(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    /** The patient, if the signed-in user is its user, caregiver, provider or villager. */
    private JsonObject patient(Req req, String patientId) {
        if (patientId == null || patientId.isEmpty()) throw new HttpError(400, "A patient id is required.");
        JsonObject patient = store.patients.get(patientId);
        if (patient == null) throw new HttpError(404, "No patient " + patientId + ".");
        if (!store.canSee(req.user, patient)) throw new HttpError(403, "This patient is not linked to you.");
        return patient;
    }

    private JsonObject provider(String userId) {
        JsonObject user = userId == null ? null : store.users.get(userId);
        if (user == null || !StandInStore.isProvider(user)) throw new HttpError(400, "No provider " + userId + ".");
        return user;
    }

    // ---------------------------------------------------------------- sign-in and account

    /** LoginAPI: the Basic header (or the body's email and password) against the stored users. */
    private Reply login(Req req) {
        String[] credentials = basicCredentials(req.header("Authorization"));
        if (credentials == null) {
            JsonObject body = req.jsonObject();
            credentials = new String[]{str(body, "email"), str(body, "password")};
        }
        // an inactive account signs in with active false, for which the app asks to verify the email
        return Reply.ok(store.userJson(checkPassword(store, credentials[0], credentials[1])));
    }

    private Reply forgotPassword(Req req) {
        JsonObject user = store.userByEmail(req.requiredQuery("email"));
        if (user == null) throw new HttpError(400, "No account is registered with this email.");
        user.addProperty("passwordResetRequested", StandInStore.now());
        return Reply.message(200, "A mail to reset the password has been sent to " + str(user, "email") + ".");
    }

    private Reply changePassword(Req req) {
        JsonObject body = req.jsonObject();
        String email = str(body, "email");
        if (email != null && !email.equalsIgnoreCase(str(req.user, "email"))) {
            throw new HttpError(403, "You can only change your own password.");
        }
        if (!str(req.user, "password").equals(str(body, "currentPassword"))) {
            throw new HttpError(400, "The current password is not correct.");
        }
        String newPassword = str(body, "newPassword");
        if (newPassword == null || newPassword.length() < 8) {
            throw new HttpError(400, "Password should comprise of minimum 8 characters");
        }
        req.user.addProperty("password", newPassword);
        return Reply.message(200, "Password changed.");
    }

    private Reply userByEmail(Req req) {
        JsonObject user = store.userByEmail(req.requiredQuery("email"));
        if (user == null) throw new HttpError(404, "No user with this email.");
        return Reply.ok(store.userJson(user));
    }

    /**
     * AddProviderRequest: with a userId it updates that user (one's own profile, or a follower of one
     * of one's patients), without one it creates a user with the given email and role. The role of an
     * existing user stays.
     */
    private Reply saveUser(Req req) {
        JsonObject body = req.jsonObject();
        String userId = str(body, "userId");
        JsonObject user;
        int status = 200;
        if (userId != null && !userId.isEmpty()) {
            user = store.users.get(userId);
            if (user == null) throw new HttpError(404, "No user " + userId + ".");
            if (!userId.equals(req.userId()) && !followsPatientOf(req, userId)) {
                throw new HttpError(403, "You can only change your own profile or your patients' followers.");
            }
            setEmail(user, str(body, "email"));
        } else {
            String email = str(body, "email");
            if (email == null || email.trim().isEmpty()) throw new HttpError(400, "email is required.");
            if (store.userByEmail(email) != null) throw new HttpError(400, "A user with the email " + email + " already exists.");
            required(body, "firstName");
            required(body, "lastName");
            String role = str(body, "role");
            user = store.newUser(email.trim(), role != null ? role : "CAREGIVER", !body.has("active") || body.get("active").getAsBoolean(),
                    grantOr(str(body, "grantId"), str(req.user, "grantId")), null);
            status = 201;
        }
        setContact(user, body, "firstName", "lastName", "workPhone", "timezone");
        setProfileImage(user, body);
        return Reply.json(status, store.userJson(user));
    }

    private void setEmail(JsonObject user, String email) {
        if (email == null || email.trim().isEmpty() || email.trim().equalsIgnoreCase(str(user, "email"))) return;
        if (store.userByEmail(email) != null) throw new HttpError(400, "A user with the email " + email + " already exists.");
        user.addProperty("email", email.trim());
    }

    private String grantOr(String grantId, String fallback) {
        return grantId != null && store.grants.containsKey(grantId) ? grantId : fallback;
    }

    private static void setContact(JsonObject user, JsonObject body, String... keys) {
        JsonObject contact = user.getAsJsonObject("contact");
        for (String key : keys) {
            if (body.has(key)) contact.add(key, body.get(key));
        }
    }

    /**
     * profileImage (Base64) is stored and served at a new URL; profileImagePath keeps a URL the
     * app already holds; neither (the app's Delete) leaves no picture, served as the no-picture image.
     */
    private void setProfileImage(JsonObject user, JsonObject body) {
        JsonObject contact = user.getAsJsonObject("contact");
        String image = str(body, "profileImage"), path = str(body, "profileImagePath");
        if (image != null && !image.isEmpty()) {
            contact.addProperty("profileImagePath", storeImage("images/profile_pics/" + str(user, "userId"), image));
        } else if (path != null && !path.isEmpty() && !path.endsWith(StandInStore.NO_PICTURE_PATH)) {
            contact.addProperty("profileImagePath", path);
        } else {
            contact.add("profileImagePath", JsonNull.INSTANCE);
        }
    }

    /** Stores a Base64 image under prefix-id.ext and returns its absolute URL. */
    private String storeImage(String prefix, String base64) {
        byte[] bytes = StandInServer.decodeImage(base64);
        String path = prefix + "-" + store.newId() + "." + StandInServer.imageExtension(bytes);
        store.images.put(path, bytes);
        return store.baseUrl + path;
    }

    private Reply saveGps(Req req) {
        JsonObject patient = patient(req, req.param("patientId"));
        JsonObject body = req.jsonObject();
        JsonObject user = store.users.get(str(patient, "userId"));
        setContact(user, body, "latitude", "longitude");
        JsonObject contact = user.getAsJsonObject("contact");
        JsonObject out = new JsonObject();
        out.addProperty("contactId", str(contact, "contactId"));
        out.add("latitude", contact.get("latitude"));
        out.add("longitude", contact.get("longitude"));
        return Reply.ok(out);
    }

    private Reply saveFeedback(Req req) {
        JsonObject body = req.jsonObject();
        JsonObject feedback = new JsonObject();
        feedback.addProperty("feedbackId", store.newId());
        feedback.addProperty("userId", req.userId());
        feedback.addProperty("type", str(body, "type"));
        feedback.addProperty("description", required(body, "description"));
        feedback.addProperty("createTime", StandInStore.now());
        store.feedback.add(feedback);
        return Reply.json(201, feedback);
    }

    // ---------------------------------------------------------------- patients

    /**
     * The patients the signed-in user may see, narrowed by caregiver-id, doctor-id or patient-id,
     * each with its latest readings.
     */
    private Reply patientList(Req req) {
        String caregiverId = req.query("caregiver-id"), doctorId = req.query("doctor-id"), patientId = req.query("patient-id");
        JsonArray out = new JsonArray();
        for (JsonObject patient : store.patients.values()) {
            if (store.canSee(req.user, patient)
                    && (caregiverId == null || StandInStore.contains(patient, "caregiverIds", caregiverId))
                    && (doctorId == null || StandInStore.contains(patient, "doctorIds", doctorId))
                    && (patientId == null || patientId.equals(str(patient, "patientId")))) {
                out.add(store.patientJson(patient, true, false));
            }
        }
        return Reply.ok(out);
    }

    /**
     * AddPatientRequest: with a patientId it updates that patient, without one it creates a patient
     * in the signed-in user's care. The patient's user is new, or the signed-in user when the email
     * is their own (a caregiver who is also the patient).
     */
    private Reply savePatient(Req req) {
        JsonObject body = req.jsonObject();
        String patientId = str(body, "patientId");
        JsonObject patient, user;
        int status = 200;
        if (patientId != null && !patientId.isEmpty()) {
            patient = patient(req, patientId);
            user = store.users.get(str(patient, "userId"));
            setEmail(user, str(body, "email"));
        } else {
            required(body, "firstName");
            required(body, "lastName");
            String email = str(body, "email");
            user = email == null ? null : store.userByEmail(email);
            if (user != null && user != req.user) throw new HttpError(400, "A user with the email " + email + " already exists.");
            if (user != null) {
                for (JsonObject other : store.patients.values()) {
                    if (req.userId().equals(str(other, "userId"))) throw new HttpError(400, "You are already in your patient list.");
                }
            } else {
                user = store.newUser(email, "PATIENT", true, grantOr(str(body, "grantId"), str(req.user, "grantId")), null);
            }
            patient = new JsonObject();
            patientId = store.newId();
            patient.addProperty("patientId", patientId);
            patient.addProperty("userId", str(user, "userId"));
            patient.addProperty("grantId", grantOr(str(body, "grantId"), str(user, "grantId")));
            JsonArray caregivers = new JsonArray();
            caregivers.add(req.userId());
            patient.add("caregiverIds", caregivers);
            patient.add("doctorIds", new JsonArray());
            patient.add("villagerIds", new JsonArray());
            JsonObject preference = new JsonObject();
            preference.addProperty("preferenceId", "P" + patientId);
            preference.addProperty("patientId", patientId);
            preference.addProperty("temperatureUnit", "F"); // readings are stored in Fahrenheit
            patient.add("patientPreference", preference);
            patient.addProperty("createTime", StandInStore.now());
            store.patients.put(patientId, patient);
            status = 201;
        }
        if (body.has("gender")) patient.add("gender", body.get("gender"));
        if (body.has("relationship")) user.add("relationship", body.get("relationship"));
        setContact(user, body, "firstName", "lastName", "timezone");
        setProfileImage(user, body);
        return Reply.json(status, store.patientJson(patient, false, false));
    }

    // ---------------------------------------------------------------- providers and village

    /** The providers of one patient (patient-id), or of all of a caregiver's patients (caregiver-id, default: oneself). */
    private Reply providers(Req req) {
        Set<String> ids = new LinkedHashSet<>();
        String patientId = req.query("patient-id");
        if (patientId != null) {
            for (JsonElement id : patient(req, patientId).getAsJsonArray("doctorIds")) ids.add(id.getAsString());
        } else {
            String caregiverId = req.query("caregiver-id") != null ? req.query("caregiver-id") : req.userId();
            for (JsonObject patient : store.patients.values()) {
                if (store.canSee(req.user, patient) && StandInStore.contains(patient, "caregiverIds", caregiverId)) {
                    for (JsonElement id : patient.getAsJsonArray("doctorIds")) ids.add(id.getAsString());
                }
            }
        }
        return Reply.ok(usersJson(ids));
    }

    private JsonArray usersJson(Iterable<String> userIds) {
        JsonArray out = new JsonArray();
        for (String id : userIds) {
            JsonObject user = store.users.get(id);
            if (user != null) out.add(store.userJson(user));
        }
        return out;
    }

    private static List<String> idList(JsonElement element) {
        List<String> ids = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement id : element.getAsJsonArray()) ids.add(id.getAsString());
        } else if (element != null && element.isJsonPrimitive()) {
            ids.add(element.getAsString());
        }
        return ids;
    }

    /**
     * Invites the provider with the email invite-email to the patients in the body. Unknown email:
     * 404; a known user who is no provider: responseCode 400; else the links are made, responseCode 200.
     */
    private Reply inviteProvider(Req req) {
        String email = req.requiredQuery("invite-email");
        List<JsonObject> patients = new ArrayList<>();
        for (String id : idList(req.jsonArray())) patients.add(patient(req, id));
        JsonObject user = store.userByEmail(email);
        if (user == null) throw new HttpError(404, "Email is not registered.");
        JsonObject out = new JsonObject();
        if (!StandInStore.isProvider(user)) {
            out.addProperty("responseCode", 400);
            out.addProperty("message", email + " is not registered as a provider.");
            return Reply.ok(out);
        }
        for (JsonObject patient : patients) StandInStore.addUnique(patient, "doctorIds", str(user, "userId"));
        out.addProperty("responseCode", 200);
        out.addProperty("message", "The provider is linked to " + patients.size() + " patient(s).");
        return Reply.ok(out);
    }

    /** LinkProviderPatientRequest: links (or unlinks) every doctor with every patient; answers the pairs changed. */
    private Reply linkProviders(Req req, boolean link) {
        JsonObject body = req.jsonObject();
        List<JsonObject> doctors = new ArrayList<>(), patients = new ArrayList<>();
        for (String id : idList(body.get("doctorIds"))) doctors.add(provider(id));
        for (String id : idList(body.get("patientIds"))) patients.add(patient(req, id));
        JsonArray out = new JsonArray();
        for (JsonObject doctor : doctors) {
            for (JsonObject patient : patients) {
                String doctorId = str(doctor, "userId");
                boolean changed = link ? !StandInStore.contains(patient, "doctorIds", doctorId)
                        : StandInStore.contains(patient, "doctorIds", doctorId);
                if (link) StandInStore.addUnique(patient, "doctorIds", doctorId);
                else StandInStore.removeValue(patient, "doctorIds", doctorId);
                if (changed) {
                    JsonObject pair = new JsonObject();
                    pair.add("doctor", store.userJson(doctor));
                    pair.add("patient", store.patientJson(patient, false, true));
                    out.add(pair);
                }
            }
        }
        return Reply.ok(out);
    }

    /** True when userId is in the village of a patient that the signed-in user cares for. */
    private boolean followsPatientOf(Req req, String userId) {
        for (JsonObject patient : store.patients.values()) {
            if (StandInStore.contains(patient, "caregiverIds", req.userId()) && StandInStore.contains(patient, "villagerIds", userId)) {
                return true;
            }
        }
        return false;
    }

    private Reply villagers(Req req) {
        return Reply.ok(usersJson(idList(patient(req, req.requiredQuery("patient-id")).get("villagerIds"))));
    }

    /** Links the users userId / userIds to the patient patientId as its village. */
    private Reply linkVillagers(Req req) {
        JsonObject body = req.jsonObject();
        JsonObject patient = patient(req, required(body, "patientId"));
        List<String> ids = idList(body.has("userIds") ? body.get("userIds") : body.get("userId"));
        if (ids.isEmpty()) throw new HttpError(400, "userId is required.");
        for (String id : ids) {
            if (!store.users.containsKey(id)) throw new HttpError(400, "No user " + id + ".");
        }
        for (String id : ids) StandInStore.addUnique(patient, "villagerIds", id);
        JsonObject out = new JsonObject();
        out.addProperty("patientId", str(patient, "patientId"));
        out.add("villagers", usersJson(idList(patient.get("villagerIds"))));
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- readings

    /** A new reading (recorded by the signed-in user), or an update of the one whose readingId the body names. */
    private Reply saveReading(Req req, String type) {
        JsonObject body = req.jsonObject();
        JsonObject patient = patient(req, required(body, "patientId"));
        Map<String, JsonObject> all = store.readings.get(type);
        JsonObject reading = existingOrNew(req, all, body, "readingId", patient);
        boolean created = !reading.has("createTime");
        if (created) {
            reading.add("lastSeenBy", JsonNull.INSTANCE);
            reading.add("lastSeenTime", JsonNull.INSTANCE);
            reading.add("seenBy", new JsonArray());
        }
        copyFields(body, reading, FIELDS.get(type));
        stamp(req, reading, created);
        all.put(str(reading, "readingId"), reading);
        return Reply.json(created ? 201 : 200, store.readingJson(reading));
    }

    /** The record the body's id names (404 if it is not this patient's), or a new one with a fresh id. */
    private JsonObject existingOrNew(Req req, Map<String, JsonObject> all, JsonObject body, String idKey, JsonObject patient) {
        String id = str(body, idKey);
        String patientId = str(patient, "patientId");
        if (id != null && !id.isEmpty()) {
            JsonObject record = all.get(id);
            if (record == null || !patientId.equals(str(record, "patientId"))) throw new HttpError(404, "No record " + id + " for this patient.");
            return record;
        }
        JsonObject record = new JsonObject();
        record.addProperty(idKey, store.newId());
        record.addProperty("patientId", patientId);
        return record;
    }

    private static void stamp(Req req, JsonObject record, boolean created) {
        String now = StandInStore.now();
        if (created) {
            record.addProperty("createTime", now);
            record.addProperty("createdBy", req.userId());
            record.addProperty("recordedBy", req.userId());
        }
        record.addProperty("updateTime", now);
        record.addProperty("updatedBy", req.userId());
    }

    private Reply listReadings(Req req, String type, String patientId, String from, String to) {
        patient(req, patientId);
        List<JsonObject> list = StandInStore.between(store.readingsOf(type, patientId), "activityTime", from, to);
        StandInStore.sort(list, req.query("sort-by"), req.query("sort-dir"), "activityTime");
        markSeen(req, list);
        JsonArray out = new JsonArray();
        for (JsonObject reading : list) out.add(store.readingJson(reading));
        return Reply.ok(out);
    }

    /** The latest blood pressure reading by sort-by (default activity time); 204 when there is none. */
    private Reply lastBloodPressure(Req req) {
        String patientId = req.requiredQuery("patient-id");
        patient(req, patientId);
        List<JsonObject> list = store.readingsOf("blood-pressure", patientId);
        if (list.isEmpty()) return Reply.noContent();
        StandInStore.sort(list, req.query("sort-by"), "desc", "activityTime");
        markSeen(req, list.subList(0, 1));
        return Reply.ok(store.readingJson(list.get(0)));
    }

    /** A provider who fetches readings has seen them: lastSeenBy/lastSeenTime, and one entry per provider in the seen log. */
    private void markSeen(Req req, List<JsonObject> readings) {
        if (!StandInStore.isProvider(req.user)) return;
        String now = StandInStore.now();
        for (JsonObject reading : readings) {
            JsonArray seenBy = reading.getAsJsonArray("seenBy");
            boolean seenBefore = false;
            for (JsonElement e : seenBy) seenBefore |= req.userId().equals(str(e.getAsJsonObject(), "userId"));
            if (seenBefore) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", req.userId());
            entry.addProperty("seenTime", now);
            seenBy.add(entry);
            reading.addProperty("lastSeenBy", req.userId());
            reading.addProperty("lastSeenTime", now);
        }
    }

    private Reply deleteReading(Req req, String type) {
        String id = req.param("readingId");
        JsonObject reading = store.readings.get(type).get(id);
        if (reading == null) throw new HttpError(404, "No reading " + id + ".");
        patient(req, str(reading, "patientId"));
        store.readings.get(type).remove(id);
        return Reply.text("Reading " + id + " deleted.");
    }

    /** Who has seen a reading (of any kind) and when, as ReadingResponse. */
    private Reply readingSeenLog(Req req) {
        String id = req.param("readingId");
        JsonObject reading = null;
        for (Map<String, JsonObject> all : store.readings.values()) {
            if (all.containsKey(id)) reading = all.get(id);
        }
        if (reading == null) throw new HttpError(404, "No reading " + id + ".");
        patient(req, str(reading, "patientId"));
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : reading.getAsJsonArray("seenBy")) {
            JsonObject user = store.users.get(str(e.getAsJsonObject(), "userId"));
            JsonObject entry = new JsonObject();
            entry.addProperty("readingId", id);
            entry.add("seenBy", user == null ? JsonNull.INSTANCE : store.userJson(user));
            entry.add("seenTime", e.getAsJsonObject().get("seenTime"));
            entries.add(entry);
        }
        StandInStore.sort(entries, req.query("sort-by"), req.query("sort-dir"), "seenTime");
        JsonArray out = new JsonArray();
        for (JsonObject entry : entries) out.add(entry);
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- observations

    /**
     * A new observation, or an update of the one the body's id names. doctorIds are the providers
     * it is shown to; each gets a log entry whose seenTime is set when that provider fetches it.
     * A photo's Base64 image is stored and served at imageUrl; an update without one keeps it.
     */
    private Reply saveObservation(Req req, String type) {
        JsonObject body = req.jsonObject();
        JsonObject patient = patient(req, required(body, "patientId"));
        Map<String, JsonObject> all = store.observations.get(type);
        JsonObject observation = existingOrNew(req, all, body, "id", patient);
        boolean created = !observation.has("createTime");
        copyFields(body, observation, FIELDS.get(type));
        if (type.equals("photo")) {
            String image = str(body, "image");
            if (image != null && !image.isEmpty()) {
                observation.addProperty("imageUrl", storeImage("images/observations/" + str(observation, "id"), image));
            } else if (!observation.has("imageUrl")) {
                throw new HttpError(400, "image is required.");
            }
        }
        JsonArray log = new JsonArray();
        for (String doctorId : idList(body.get("doctorIds"))) {
            provider(doctorId);
            if (!StandInStore.contains(patient, "doctorIds", doctorId)) {
                throw new HttpError(400, "Provider " + doctorId + " is not linked to this patient.");
            }
            JsonObject entry = null;
            if (observation.has("log")) {
                for (JsonElement e : observation.getAsJsonArray("log")) {
                    if (doctorId.equals(str(e.getAsJsonObject(), "doctorId"))) entry = e.getAsJsonObject();
                }
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("doctorId", doctorId);
                entry.add("seenTime", JsonNull.INSTANCE);
            }
            log.add(entry);
        }
        observation.add("log", log);
        stamp(req, observation, created);
        all.put(str(observation, "id"), observation);
        return Reply.json(created ? 201 : 200, store.observationJson(observation));
    }

    private Reply listObservations(Req req, String type) {
        String patientId = str(patient(req, req.param("patientId")), "patientId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject observation : store.observations.get(type).values()) {
            if (patientId.equals(str(observation, "patientId"))) list.add(observation);
        }
        StandInStore.sort(list, req.query("sort-by"), req.query("sort-dir"), "time");
        return observationsJson(req, list);
    }

    /** All of a patient's observations, newest first (vaccines by their date). */
    private Reply allObservations(Req req) {
        String patientId = str(patient(req, req.param("patientId")), "patientId");
        List<JsonObject> list = new ArrayList<>();
        for (Map<String, JsonObject> all : store.observations.values()) {
            for (JsonObject observation : all.values()) {
                if (patientId.equals(str(observation, "patientId"))) list.add(observation);
            }
        }
        list.sort((a, b) -> observedAt(b).compareTo(observedAt(a)));
        return observationsJson(req, list);
    }

    private static String observedAt(JsonObject observation) {
        String time = str(observation, "time");
        return time != null ? time : str(observation, "date");
    }

    /** The observations as JSON; a provider who fetches them has seen the ones shown to them. */
    private Reply observationsJson(Req req, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        String now = StandInStore.now();
        for (JsonObject observation : list) {
            for (JsonElement e : observation.getAsJsonArray("log")) {
                JsonObject entry = e.getAsJsonObject();
                if (req.userId().equals(str(entry, "doctorId")) && str(entry, "seenTime") == null) {
                    entry.addProperty("seenTime", now);
                }
            }
            out.add(store.observationJson(observation));
        }
        return Reply.ok(out);
    }

    /** The app names the type as "ER VISIT", "FALL", "SIDE EFFECT", "VACCINE" or "PHOTO OBSERVATION". */
    private Reply deleteObservation(Req req) {
        String name = req.param("observationType").replaceAll("[^A-Za-z]", "").toLowerCase();
        String type = name.startsWith("photo") ? "photo" : name;
        Map<String, JsonObject> all = store.observations.get(type);
        if (all == null) throw new HttpError(404, "No observation type " + req.param("observationType") + ".");
        String id = req.param("observationId");
        JsonObject observation = all.get(id);
        if (observation == null) throw new HttpError(404, "No observation " + id + ".");
        patient(req, str(observation, "patientId"));
        all.remove(id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("message", "Observation deleted.");
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- reminders

    private Reply reminders(Req req) {
        String patientId = str(patient(req, req.requiredQuery("patient-id")), "patientId");
        String readingType = req.query("reading-type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reminder : store.reminders.values()) {
            if (patientId.equals(str(reminder, "patientId"))
                    && (readingType == null || readingType.equalsIgnoreCase(str(reminder, "readingType")))) {
                list.add(reminder);
            }
        }
        StandInStore.sort(list, req.query("sort-by"), req.query("sort-dir"), "reminderTime");
        JsonArray out = new JsonArray();
        for (JsonObject reminder : list) out.add(reminder.deepCopy());
        return Reply.ok(out);
    }

    private Reply saveReminder(Req req) {
        JsonObject body = req.jsonObject();
        JsonObject patient = patient(req, required(body, "patientId"));
        JsonObject reminder = existingOrNew(req, store.reminders, body, "id", patient);
        boolean created = !reminder.has("createTime");
        copyFields(body, reminder, FIELDS.get("reminder"));
        try {
            reminder.addProperty("reminderTime", LocalTime.parse(str(reminder, "reminderTime")).format(CLOCK));
        } catch (DateTimeParseException e) {
            throw new HttpError(400, "reminderTime must be HH:mm:ss.");
        }
        stamp(req, reminder, created);
        store.reminders.put(str(reminder, "id"), reminder);
        return Reply.json(created ? 201 : 200, reminder.deepCopy());
    }

    /** reminder-ids holds one id or several joined by commas. */
    private Reply deleteReminders(Req req) {
        List<String> ids = new ArrayList<>();
        for (String id : req.requiredQuery("reminder-ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject reminder = store.reminders.get(id.trim());
            if (reminder == null) throw new HttpError(404, "No reminder " + id.trim() + ".");
            patient(req, str(reminder, "patientId"));
            ids.add(id.trim());
        }
        for (String id : ids) store.reminders.remove(id);
        return Reply.text(ids.size() + " reminder(s) deleted.");
    }

    // ---------------------------------------------------------------- field copying

    private static String required(JsonObject body, String key) {
        String value = str(body, key);
        if (value == null || value.trim().isEmpty()) throw new HttpError(400, key + " is required.");
        return value;
    }

    /** Copies the value fields of a FIELDS spec from the body, checking and normalizing each. */
    private static void copyFields(JsonObject body, JsonObject target, String spec) {
        for (String field : spec.split(",")) {
            String[] nameKind = field.replace("!", "").split(":");
            String name = nameKind[0];
            char kind = nameKind[1].charAt(0);
            JsonElement value = body.get(name);
            boolean absent = value == null || value.isJsonNull()
                    || (kind != 's' && value.isJsonPrimitive() && value.getAsString().trim().isEmpty());
            if (absent) {
                if (field.endsWith("!")) throw new HttpError(400, name + " is required.");
                if (kind == 'B') target.addProperty(name, false);
                else target.add(name, JsonNull.INSTANCE);
                continue;
            }
            try {
                switch (kind) {
                    case 'i':
                        target.addProperty(name, (int) Math.round(Double.parseDouble(value.getAsString().trim())));
                        break;
                    case 'd':
                        target.addProperty(name, Double.parseDouble(value.getAsString().trim()));
                        break;
                    case 'b':
                    case 'B':
                        String text = value.getAsString().trim();
                        if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) throw new NumberFormatException(text);
                        target.addProperty(name, Boolean.parseBoolean(text));
                        break;
                    case 't':
                        target.addProperty(name, StandInStore.parseTime(value.getAsString(), false).format(StandInStore.TIME_FORMAT));
                        break;
                    default:
                        target.addProperty(name, value.getAsString());
                }
            } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
                throw new HttpError(400, name + " has an unreadable value: " + value);
            }
        }
    }
}
