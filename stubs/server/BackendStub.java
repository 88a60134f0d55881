// Stand-in for the radio app's backend, which can't be had here. One HTTPS server on 127.0.0.1
// answers every host the app's URLs name (stubs/hosts maps them all to 127.0.0.1), routing by path
// and the scope/action query parameters; images and audio files are generated. The catalogue is
// stubs/data/catalogue.json, or the file named by -Dstub.data or STUB_DATA. Accounts, favourites,
// ratings, short links, mails and report counters live in memory (GET /__stub/stats shows them,
// /__stub/stop ends the server, and so does SIGTERM).
// Run from the project root: java stubs/server/BackendStub.java [port=443] [keystore.p12] [password]
// The PKCS12 key store is made at build time, with a SAN for every host in stubs/hosts:
// keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12
//   -keystore target/stub/stub.p12 -storepass changeit -dname CN=stub -ext SAN=dns:<host>,dns:<host>,...
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.TextStyle;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replies are built from Obj, lists and scalar values and written out by Json; route answers each
 * reply as a {status, body} pair. handle runs route and the writing of its reply under the users
 * monitor, so the eight worker threads never touch users, ratings, shortLinks, counters, sessions
 * or mails at the same time. Image and audio replies skip the lock because they use only the path
 * and the s parameter.
 */
@SuppressWarnings("unchecked")
public class BackendStub {
	/** A JSON object, in key order. */
	static final class Obj extends LinkedHashMap<String, Object> {
	}

	/**
	 * Events, schedule, catch-up and live all take their dates and times from Dubai's clock,
	 * whatever the host's time zone is.
	 */
	static final ZoneId ZONE = ZoneId.of("Asia/Dubai");
	/**
	 * A loose address check: no spaces, exactly one @, and a dot somewhere after the @.
	 */
	static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * The parsed catalogue; requests only read it, while the collections below hold the state that
	 * requests change.
	 */
	static Obj data;
	/**
	 * Keyed by user id in insertion order, catalogue users first and then registered ones; its
	 * monitor also guards every other mutable collection here.
	 */
	static final Map<String, Obj> users = new LinkedHashMap<>();
	/**
	 * Show id to a map from user id to rating; main gives every catalogue show an entry, which
	 * ratingAverage and rate rely on.
	 */
	static final Map<String, Obj> ratings = new HashMap<>();
	/**
	 * A link's number is its index plus one, written in base 36; entries are never removed, so a
	 * number always keeps its URL.
	 */
	static final List<String> shortLinks = new ArrayList<>();
	/**
	 * Long counters for count and stats; contact_by_topic holds one count per contact topic.
	 */
	static final Obj counters = obj("contact", 0L, "online", 0L, "completion", 0L, "completed", 0L, "shares", 0L, "contact_by_topic", new Obj());
	/**
	 * Every distinct session id that UpdateOnline has seen; its size is the reported online
	 * figure.
	 */
	static final Set<String> sessions = new HashSet<>();
	/**
	 * Every mail with a code that was sent, kept for /__stub/stats instead of being delivered.
	 */
	static final List<Object> mails = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		// Without a third argument the key store password is changeit.
		char[] password = (args.length > 2 ? args[2] : "changeit").toCharArray();
		// -Dstub.data wins over STUB_DATA, which wins over the default catalogue path.
		String file = System.getProperty("stub.data", System.getenv().getOrDefault("STUB_DATA", "stubs/data/catalogue.json"));
		data = (Obj) new Json(new String(Files.readAllBytes(Paths.get(file)), UTF_8)).read();
		// Each catalogue user starts with a random token and empty favourite lists, which the
		// catalogue's own fields then replace. The lists are copied so that toggling favourites
		// never changes the parsed catalogue.
		for (Obj u : list(data.get("users"))) {
			Obj user = obj("token", newToken(), "favorite_shows", new ArrayList<>(), "favorite_audios", new ArrayList<>());
			user.putAll(u);
			user.put("favorite_shows", new ArrayList<>((List<Object>) user.get("favorite_shows")));
			user.put("favorite_audios", new ArrayList<>((List<Object>) user.get("favorite_audios")));
			users.put(s(user, "id"), user);
		}
		// Each show's catalogue ratings are copied into a new map, so rate can add to it without
		// touching data; a show without ratings starts with an empty map.
		for (Obj show : list(data.get("shows"))) {
			ratings.put(s(show, "id"), obj());
			ratings.get(s(show, "id")).putAll(show.get("ratings") == null ? obj() : (Obj) show.get("ratings"));
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args.length > 1 ? args[1] : "target/stub/stub.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
		// Listens on the loopback address only, with up to 50 pending connections.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", BackendStub::handle);
		// Eight daemon worker threads; further requests wait in the pool's queue.
		server.setExecutor(Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		// SIGTERM and System.exit both run the hook, which stops the server at once, without
		// waiting for open exchanges.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
		server.start();
		System.out.println("BackendStub ready on 127.0.0.1:" + port + " with " + file);
	}

	/** One request: reads the query and the form fields, routes, and writes the reply. */
	static void handle(HttpExchange x) {
		// The path is kept raw, not percent-decoded, for routing; lower serves only to match file
		// extensions in any case.
		String path = x.getRequestURI().getRawPath(), lower = path.toLowerCase(Locale.ROOT);
		// try (x) closes the exchange in every case; an exception is only printed, so the client
		// may get no reply or only part of one.
		try (x) {
			// Drops the port from the Host header; a missing header becomes the text "null"
			// through valueOf.
			String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			Obj p = new Obj();
			// Query parameters go in first, so on POST a form field with the same name replaces
			// them.
			decode(x.getRequestURI().getRawQuery(), p);
			boolean post = x.getRequestMethod().equals("POST");
			if (post) {
				readForm(x, p);
			}
			// Any audio path is answered with a generated tone lasting s seconds: 10 by default,
			// at most 60 (s=90 gives 60), and at least 1 once inside wave.
			if (lower.matches(".*\\.(mp3|aac|m4a|wav)")) {
				send(x, 200, "audio/wav", wave(path, Math.min(60, number(s(p, "s"), 10, 10))));
			} else if (lower.matches(".*\\.(png|jpe?g|gif|webp)") || host.contains("cdn")) {
				send(x, 200, "image/png", image(path));
			} else {
				StringBuilder b = new StringBuilder();
				Object[] reply;
				// Replies can hold the live favourite lists, counters and mails, so writing them
				// out also happens under the lock.
				synchronized (users) {
					reply = route(path, p, post, host, x.getRemoteAddress().getAddress().getHostAddress());
					Json.write(b, reply[1]);
				}
				// Only the short-link route answers 302, and the full_url of its body becomes the
				// Location header.
				if (reply[0].equals(302)) {
					x.getResponseHeaders().add("Location", s((Obj) reply[1], "full_url"));
				}
				send(x, (Integer) reply[0], "application/json; charset=utf-8", b.toString().getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checked after the reply is sent and the exchange is closed, so the client gets its
		// answer before the JVM exits.
		if (path.equals("/__stub/stop")) {
			System.exit(0);
		}
	}

	static Object[] route(String path, Obj p, boolean post, String host, String ip) {
		// /nand, /nand/ and /nand/fullVideo all take this branch; fullVideo always means
		// get_playback_url, and otherwise scope and action pick the handler.
		if (path.matches("/analytics/index.php/nand/?(fullVideo)?")) {
			switch (path.endsWith("fullVideo") ? "audio/get_playback_url" : s(p, "scope") + "/" + s(p, "action")) {
				case "admc/banners": return ok(obj("data", banners(s(p, "type"))));
				case "mango_cms/posts": return ok(obj("data", posts(p)));
				case "mango_cms/events": return ok(obj("data", events(s(p, "all").equals("yes"))));
				case "mango_cms/single_event": return singleEvent(s(p, "event_id"));
				case "audio/latest_audio": return ok(obj("data", page(audios(), p, "p")));
				case "audio/live": return ok(live());
				case "audio/get_schedule": return ok(schedule());
				case "audio/channel_catchup": return ok(catchup());
				case "audio/search_result": return ok(obj("results", search(p)));
				case "audio/show": return showDetail(p);
				case "audio/get_playback_url": return playback(s(p, "id"));
				case "player/completionrate": return completion(p);
				// A missing scope or action reads as an empty string, so a request without both
				// reports "/" as its scope/action.
				default: return error(404, "Unknown scope/action " + s(p, "scope") + "/" + s(p, "action"));
			}
		}
		switch (path) {
			case "/analytics/index.php/plus/settings":
				Obj settings = (Obj) data.get("settings");
				return ok(obj("geo", obj("ip", ip, "country", obj("code", s(settings, "country_code"), "name", s(settings, "country_name")))));
			case "/analytics/index.php/plus/category": return ok(page(shows(p), p, "p"));
			case "/analytics/index.php/plus/getchanneldetails": return channel(p);
			case "/analytics/index.php/plus/change_password": return resetPassword(p);
			case "/analytics/index.php/crosssitestats/UpdateOnline": return online(p);
			case "/analytics/index.php/endpoint/channel_users/favorite_shows": return favourites(p, post, "favorite_shows", "category_id");
			case "/analytics/index.php/endpoint/channel_users/favorite_audios": return favourites(p, post, "favorite_audios", "audio_id");
			case "/analytics/index.php/endpoint/channel_users/rate": return rate(p);
			case "/analytics/index.php/endpoint/shorten_url/generate": return shorten(s(p, "full_url"));
			case "/api/auth/login": return login(p);
			case "/api/auth/register": return register(p, host);
			case "/api/auth/send_verification_code": return resend(users.get(s(p, "id")), host);
			case "/api/auth/verify": return verify(p);
			case "/api/auth/forgot_password": return forgot(s(p, "email"), host);
			case "/api/auth/change_password": return changePassword(p);
			case "/api/auth/profile": return profile(p);
			// The Win menu is on while at least one event has not yet ended on today's date.
			case "/api/show-menu": return ok(obj("show_radio_1_menu_win", !events(false).isEmpty()));
			case "/api/radio-footer": return ok(data.get("footer"));
			case "/__stub/stats": return ok(stats());
			case "/__stub/stop": return ok(obj("success", "stopping"));
			default:
		}
		// /s/<n> reads n in base 36, and a bad number gives 0, which matches no link; /s/a is link
		// 10, the tenth URL stored.
		int link = path.startsWith("/s/") ? number(path.substring(3), 36, 0) : 0;
		if (link > 0 && link <= shortLinks.size()) {
			return new Object[]{302, obj("full_url", shortLinks.get(link - 1))};
		}
		// These two are matched by prefix or suffix, so whatever comes after or before the fixed
		// part is ignored.
		if (path.startsWith("/api/get-socials/")) {
			return ok(obj("data", data.get("socials")));
		}
		if (path.endsWith("/getInfo")) {
			return ok(obj("data", data.get("info")));
		}
		return path.endsWith("/contact_send_api") ? contact(p) : error(404, "Not found: " + path);
	}

	// ---- catalogue ----------------------------------------------------------------------------

	static List<Obj> banners(String type) {
		List<Obj> out = new ArrayList<>();
		for (Obj banner : list(data.get("banners"))) {
			// An empty type keeps every banner; position counts only the banners kept, from 1.
			if (type.isEmpty() || type.equals(banner.get("type"))) {
				out.add(copy(banner, "position", out.size() + 1L));
			}
		}
		return out;
	}

	/** Posts of the category (and featured value) asked for, newest first, with their audio's stream. */
	static List<Obj> posts(Obj p) {
		List<Obj> out = new ArrayList<>();
		for (Obj post : list(data.get("posts"))) {
			if ((s(p, "category_id").isEmpty() || s(p, "category_id").equals(post.get("category_id")))
					&& (s(p, "featured").isEmpty() || s(p, "featured").equals(post.get("featured")))) {
				// The item is a copy, so the puts and removes below leave the catalogue post
				// unchanged.
				Obj item = copy(post, "description_ar", s(post, "content"));
				Object[] audio = audio(s(post, "audio_id"));
				// audio_playback_url is added only when need_audio_playback=yes and the post's
				// audio belongs to a published show; in every other case audio_id is dropped from
				// the item.
				if (audio != null && s(p, "need_audio_playback").equals("yes")) {
					item.put("audio_playback_url", s((Obj) audio[2], "stream"));
				} else {
					item.remove("audio_id");
				}
				out.add(item);
			}
		}
		// Sorted by the post_date text, numbered, then paged by the page parameter rather than p.
		return page(numbered(out, "post_date"), p, "page");
	}

	/** Events, newest first; without all=yes only those that have not ended on today's Dubai date. */
	static List<Obj> events(boolean all) {
		List<Obj> out = new ArrayList<>();
		for (Obj event : list(data.get("events"))) {
			// Dates are compared as text, which matches date order only if the catalogue writes
			// them as yyyy-MM-dd, as LocalDate.toString does; an event that ends today still
			// counts.
			if (all || s(event, "end_date").compareTo(LocalDate.now(ZONE).toString()) >= 0) {
				// title and post_date are filled from title_en and start_date.
				out.add(copy(event, "title", s(event, "title_en"), "post_date", s(event, "start_date")));
			}
		}
		return numbered(out, "start_date");
	}

	static Object[] singleEvent(String id) {
		// Searches all events, ended ones too; the catalogue id must be a JSON string to equal the
		// parameter.
		for (Obj event : events(true)) {
			if (event.get("id").equals(id)) {
				return ok(obj("data", List.of(event)));
			}
		}
		return error(404, "Event not found");
	}

	static Obj show(String id) {
		for (Obj show : list(data.get("shows"))) {
			if (show.get("id").equals(id)) {
				return show;
			}
		}
		return null;
	}

	static boolean published(Obj show) {
		// Null-safe; only a publish value of exactly "yes" counts.
		return show != null && s(show, "publish").equals("yes");
	}

	/** An audio of a published show by id, as {show, season, audio}, or null. */
	static Object[] audio(String id) {
		for (Obj show : list(data.get("shows"))) {
			for (Obj season : list(show.get("seasons"))) {
				for (Obj audio : list(season.get("audios"))) {
					// The show must be published; the audio itself counts unless its own publish
					// is "no", so an audio with no publish field is published.
					if (audio.get("id").equals(id) && published(show) && !s(audio, "publish").equals("no")) {
						return new Object[]{show, season, audio};
					}
				}
			}
		}
		return null;
	}

	static String ratingAverage(String showId) {
		double sum = 0;
		for (Object value : ratings.get(showId).values()) {
			sum += ((Number) value).doubleValue();
		}
		// One decimal with a dot in any locale, and "0" without ratings; ratings 4 and 5 give
		// "4.5".
		return ratings.get(showId).isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / ratings.get(showId).size());
	}

	/** A show as the list, search, favourite and detail replies give it; fav_type says if the user keeps it. */
	static Obj showItem(Obj show, Obj user) {
		// show_times lists every weekday slot of this show, from Monday to Sunday, with the day's
		// English name.
		List<Object> times = new ArrayList<>();
		for (DayOfWeek day : DayOfWeek.values()) {
			for (Obj slot : slots(day)) {
				if (show.get("id").equals(slot.get("show"))) {
					times.add(obj("day", day.getDisplayName(TextStyle.FULL, Locale.ENGLISH), "start_time", s(slot, "start")));
				}
			}
		}
		// The show is copied and its seasons and ratings are then dropped, so the raw catalogue
		// lists never go out; fav_type is "1" only for a user whose favorite_shows holds the id.
		Obj item = copy(show, "thumbnail", s(show, "img"), "app_thumbnail", s(show, "img"), "is_radio", "1", "show_times", times,
				"ratings_avg", ratingAverage(s(show, "id")), "seasons_count", String.valueOf(list(show.get("seasons")).size()),
				"fav_type", user != null && ((List<Object>) user.get("favorite_shows")).contains(show.get("id")) ? "1" : "0");
		item.remove("seasons");
		item.remove("ratings");
		return item;
	}

	static Obj audioItem(Object[] found, Obj user) {
		Obj show = (Obj) found[0], audio = (Obj) found[2];
		// An audio without its own img uses the show's picture for every image field.
		String img = audio.containsKey("img") ? s(audio, "img") : s(show, "img"), id = s(audio, "id");
		// all_fav_types holds one fav_type "1" entry when the user keeps the audio and is empty
		// otherwise; callers that number their lists replace position 0.
		return copy(audio, "title", s(audio, "title_en"), "img", img, "app_img", img, "thumbnail", img, "cat_thumbnail", s(show, "img"),
				"url", s(audio, "stream"), "audio_playback_url", s(audio, "stream"), "cat_id", s(show, "id"), "category_id", s(show, "id"),
				"cat_ar", s(show, "title_ar"), "cat_en", s(show, "title_en"), "parent_title", s(show, "title_en"),
				"season_id", s((Obj) found[1], "id"), "publish", "yes", "position", 0L, "all_fav_types",
				user != null && ((List<Object>) user.get("favorite_audios")).contains(id) ? List.of(obj("fav_type", "1")) : List.of());
	}

	/** Every published audio, newest first. */
	static List<Obj> audios() {
		List<Obj> out = new ArrayList<>();
		for (Obj show : list(data.get("shows"))) {
			for (Obj season : list(show.get("seasons"))) {
				for (Obj audio : list(season.get("audios"))) {
					// Looked up again through audio(), so unpublished audios and audios of
					// unpublished shows are skipped; no user is passed, so no favourite is marked.
					Object[] found = audio(s(audio, "id"));
					if (found != null) {
						out.add(audioItem(found, null));
					}
				}
			}
		}
		// Newest first by the recorder_date text.
		return numbered(out, "recorder_date");
	}

	/** plus/category: published shows; featured=yes keeps the featured ones. */
	static List<Obj> shows(Obj p) {
		List<Obj> out = new ArrayList<>();
		for (Obj show : list(data.get("shows"))) {
			// featured=yes keeps only shows whose featured is yes; channel_userid picks the user
			// for fav_type by id alone, with no token.
			if (published(show) && (!s(p, "featured").equals("yes") || s(show, "featured").equals("yes"))) {
				Obj item = showItem(show, users.get(s(p, "channel_userid")));
				// show_times and ratings_avg are kept only when asked for with yes.
				if (!s(p, "show_time").equals("yes")) {
					item.remove("show_times");
				}
				if (!s(p, "need_avg_rating").equals("yes")) {
					item.remove("ratings_avg");
				}
				out.add(item);
			}
		}
		return out;
	}

	/** Audios and shows whose English or Arabic title holds the query; cat_id keeps one show's. */
	static Obj search(Obj p) {
		// The query is trimmed and lower-cased; an empty query finds nothing, because both loops
		// then go over empty lists.
		String q = s(p, "query").trim().toLowerCase(Locale.ROOT), cat = s(p, "cat_id");
		List<Obj> audios = new ArrayList<>(), shows = new ArrayList<>();
		for (Obj audio : q.isEmpty() ? List.<Obj>of() : audios()) {
			if ((cat.isEmpty() || cat.equals(audio.get("cat_id"))) && (s(audio, "title_en") + "\n" + s(audio, "title_ar")).toLowerCase(Locale.ROOT).contains(q)) {
				audios.add(audio);
			}
		}
		for (Obj show : q.isEmpty() ? List.<Obj>of() : list(data.get("shows"))) {
			if (published(show) && (cat.isEmpty() || cat.equals(show.get("id"))) && (s(show, "title_en") + "\n" + s(show, "title_ar")).toLowerCase(Locale.ROOT).contains(q)) {
				shows.add(showItem(show, null));
			}
		}
		// Audios keep the newest-first order of audios() and are numbered anew from 1 among the
		// matches; both lists are paged with the same p and limit.
		return obj("audios", page(numbered(audios, null), p, "p"), "categories", page(shows, p, "p"));
	}

	/** action=show: the show, its seasons, the audios of the season asked for (0: the first) and the other shows. */
	static Object[] showDetail(Obj p) {
		Obj show = show(s(p, "show_id")), user = users.get(s(p, "channel_userid"));
		if (!published(show)) {
			return error(404, "Show not found");
		}
		List<Obj> seasons = list(show.get("seasons")), seasonList = new ArrayList<>(), audios = new ArrayList<>(), also = new ArrayList<>();
		// The chosen season is the one whose id equals the season parameter, and an unknown id
		// falls back to the first; a show without seasons uses an empty object and lists no
		// audios.
		Obj chosen = seasons.isEmpty() ? obj() : seasons.get(0);
		for (Obj season : seasons) {
			seasonList.add(obj("id", s(season, "id"), "title_en", s(season, "title_en"), "title_ar", s(season, "title_ar")));
			chosen = season.get("id").equals(p.get("season")) ? season : chosen;
		}
		for (Obj audio : list(chosen.get("audios"))) {
			Object[] found = audio(s(audio, "id"));
			if (found != null) {
				// Positions count from 1 before paging, so page 2 with limit 10 starts at position
				// 11.
				audios.add(copy(audioItem(found, user), "position", audios.size() + 1L));
			}
		}
		for (Obj other : list(data.get("shows"))) {
			// also holds every other published show, compared by identity.
			if (published(other) && other != show) {
				also.add(showItem(other, user));
			}
		}
		// videos_count counts the season's audios before paging.
		return ok(obj("cat", showItem(show, user), "seasons", seasonList, "default_season", s(chosen, "id"),
				"videos_count", (long) audios.size(), "audio", page(audios, p, "p"), "also", also));
	}

	// ---- schedule, catch-up, live -------------------------------------------------------------

	/** The weekly schedule's programmes of a weekday: its own list ("mon".."sun") or the "*" one. */
	static List<Obj> slots(DayOfWeek day) {
		Obj schedule = (Obj) data.get("schedule");
		// The key is the enum name's first three letters in lower case, so MONDAY gives mon; a day
		// without its own list takes "*", and without either it has no slots.
		return list(schedule.getOrDefault(day.name().substring(0, 3).toLowerCase(Locale.ROOT), schedule.get("*")));
	}

	static int second(Obj slot, String key) {
		int second = LocalTime.parse(s(slot, key)).toSecondOfDay();
		// A stop of 00:00 means the end of the day, 86400, so a slot from 22:00 to 00:00 ends
		// after all the others.
		return key.equals("stop") && second == 0 ? 86400 : second;
	}

	/** A programme of the schedule on a date; its id joins the slot id and the date. */
	static Obj slotItem(Obj slot, LocalDate date, long position) {
		Obj show = show(s(slot, "show")), season = obj();
		// The season is the show's season whose id matches the slot's, otherwise an empty object.
		for (Obj s : list(show.get("seasons"))) {
			season = s.get("id").equals(slot.get("season")) ? s : season;
		}
		// The id is the slot id, an underscore and the date's digits; playback later cuts it back
		// to the slot id at the first underscore.
		return obj("id", slot.get("id") + "_" + date.toString().replace("-", ""), "title", s(show, "title_en"),
				"title_en", s(show, "title_en"), "title_ar", s(show, "title_ar"), "img", s(show, "img"), "custom_thumbnail", s(show, "img"),
				"start_time", s(slot, "start"), "stop_time", s(slot, "stop"), "publish", s(show, "publish"), "position", position,
				"bcm_season_show_id", s(show, "id"), "bcm_season_id", s(season, "id"),
				"bcm_season_thumbnail", season.containsKey("img") ? s(season, "img") : "null");
	}

	/** The programmes of a date that end by the given second of the day. */
	static List<Obj> day(LocalDate date, int until) {
		List<Obj> out = new ArrayList<>();
		for (Obj slot : slots(date.getDayOfWeek())) {
			// until is a second of the day: 86400 keeps all slots, the current second keeps those
			// already over. At 10:00 (36000) a slot ending 09:00 (32400) is kept; positions count
			// only the kept slots.
			if (second(slot, "stop") <= until) {
				out.add(slotItem(slot, date, out.size() + 1));
			}
		}
		return out;
	}

	static Obj schedule() {
		Obj out = obj();
		for (int i = 0; i < 7; i++) {
			// Seven days starting today, keyed by their ISO date, each with all of its slots.
			out.put(LocalDate.now(ZONE).plusDays(i).toString(), day(LocalDate.now(ZONE).plusDays(i), 86400));
		}
		return out;
	}

	/** Programmes that have ended: today's so far, all of yesterday's and of the day before. */
	static Obj catchup() {
		LocalDate today = LocalDate.now(ZONE);
		return obj("today_catch", day(today, LocalTime.now(ZONE).toSecondOfDay()), "yesterday", day(today.minusDays(1), 86400),
				"b4yesterday", day(today.minusDays(2), 86400));
	}

	/** "now" is the programme on air (the channel itself between programmes), "next" the rest of today's. */
	static Obj live() {
		LocalDate today = LocalDate.now(ZONE);
		int now = LocalTime.now(ZONE).toSecondOfDay();
		List<Obj> current = new ArrayList<>(), next = new ArrayList<>();
		for (Obj slot : slots(today.getDayOfWeek())) {
			// A slot is on air from its start up to, but not including, its stop; slots starting
			// later today go to next, and slots already over go nowhere.
			if (second(slot, "start") <= now && now < second(slot, "stop")) {
				current.add(slotItem(slot, today, 1));
			} else if (second(slot, "start") > now) {
				next.add(slotItem(slot, today, next.size() + 1));
			}
		}
		Obj channel = (Obj) data.get("channel");
		// Between programmes the channel itself is the single now item, with id live.
		if (current.isEmpty()) {
			current.add(obj("id", "live", "title", s(channel, "title_en"), "title_ar", s(channel, "title_ar"), "img", s(channel, "img"),
					"bcm_season_thumbnail", "null", "position", 1L));
		}
		return obj("now", current, "next", next);
	}

	/** get_playback_url: an audio's stream, or the recording of a programme of the last three days that has ended. */
	static Object[] playback(String id) {
		// A catalogue audio id is tried first; otherwise the id is searched among the ended slot
		// items of today and the two days before, whose ids carry slot and date.
		Object[] found = audio(id);
		if (found != null) {
			return ok(obj("id", id, "title", s((Obj) found[2], "title_en"), "playback_url", s((Obj) found[2], "stream")));
		}
		for (int back = 0; back < 3; back++) {
			LocalDate date = LocalDate.now(ZONE).minusDays(back);
			for (Obj item : day(date, back == 0 ? LocalTime.now(ZONE).toSecondOfDay() : 86400)) {
				if (item.get("id").equals(id)) {
					// {date} in catchup_stream becomes the date's digits, and {slot} becomes the
					// id's part before its first underscore.
					String url = s((Obj) data.get("channel"), "catchup_stream").replace("{date}", date.toString().replace("-", ""));
					return ok(obj("id", id, "title", s(item, "title"), "playback_url", url.replace("{slot}", id.replaceAll("_.*", ""))));
				}
			}
		}
		return error(404, "No playback for id " + id);
	}

	static Object[] channel(Obj p) {
		Obj channel = (Obj) data.get("channel");
		// id repeats channel_id as it was given; playback_url is added only with
		// need_playback=yes.
		Obj out = obj("id", s(p, "channel_id"), "title", s(channel, "title_en"), "title_ar", s(channel, "title_ar"), "img", s(channel, "img"));
		if (s(p, "need_playback").equals("yes")) {
			out.put("playback_url", s(channel, "live_stream"));
		}
		return ok(out);
	}

	// ---- accounts -----------------------------------------------------------------------------

	static Obj userByEmail(String email) {
		for (Obj user : users.values()) {
			// Case is ignored and only the asked address is trimmed.
			if (s(user, "email").equalsIgnoreCase(email.trim())) {
				return user;
			}
		}
		return null;
	}

	/** The verified user the token belongs to, or null. */
	static Obj userByToken(String token) {
		for (Obj user : users.values()) {
			// Tokens of unverified users are refused, so every token-guarded route answers 403
			// until the account is verified.
			if (user.get("token").equals(token) && Boolean.TRUE.equals(user.get("verified"))) {
				return user;
			}
		}
		return null;
	}

	static Obj userData(Obj user) {
		// The fields a user's replies show; password and mailed codes are never in it.
		return obj("id", s(user, "id"), "username", s(user, "username"), "name", s(user, "name"), "email", s(user, "email"), "token", s(user, "token"));
	}

	static String newToken() {
		// 130 random bits written in base 32, so at most 26 characters.
		return new java.math.BigInteger(130, RANDOM).toString(32);
	}

	/** Sends a new six-digit code to the user's outbox, with the link that checks it (verification) or opens the reset page. */
	static void mail(Obj user, String kind, String host) {
		// Six digits with leading zeros, so 42 becomes 000042; the new code replaces the last one
		// of its kind, so only the newest mail works.
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		user.put(kind, code);
		// The link is built from the Host that the request named.
		mails.add(obj("to", s(user, "email"), "kind", kind, "code", code, "link", kind.equals("verify_code")
				? "https://" + host + "/api/auth/verify?id=" + user.get("id") + "&code=" + code : "https://" + host + "/reset-password?key=" + code));
	}

	static Object[] login(Obj p) {
		Obj user = userByEmail(s(p, "email"));
		if (user == null) {
			return new Object[]{403, obj("error", "No account uses this e-mail address.", "error_code", "USER_NOT_FOUND")};
		}
		// The stored password is compared with the trimmed input; error_code tells the three
		// failures apart, and an unverified user still receives its data, token included.
		if (!user.get("password").equals(s(p, "password").trim())) {
			return new Object[]{403, obj("error", "The password is incorrect.", "error_code", "WRONG_PASSWORD")};
		}
		if (!Boolean.TRUE.equals(user.get("verified"))) {
			return new Object[]{403, obj("error", "Please verify your e-mail address first.", "error_code", "ACCOUNT_NOT_VERIFIED", "data", userData(user))};
		}
		return ok(obj("success", true, "data", userData(user)));
	}

	/** A new account is unverified until the link of its verification mail is opened. */
	static Object[] register(Obj p, String host) {
		String email = s(p, "email").trim(), name = s(p, "name").trim(), password = s(p, "password").trim();
		Obj errors = obj();
		// An invalid address gets the format message and a taken one the duplicate message; all
		// field errors are gathered and sent together with status 422.
		if (!email.matches(EMAIL) || userByEmail(email) != null) {
			errors.put("email", List.of(email.matches(EMAIL) ? "The email has already been taken." : "The email must be a valid email address."));
		}
		if (name.isEmpty()) {
			errors.put("name", List.of("The name field is required."));
		}
		// The length is counted after trimming; a short password gets the length message even when
		// the confirmation also differs.
		if (password.length() < 8 || !password.equals(s(p, "password_confirmation").trim())) {
			errors.put("password", List.of(password.length() < 8 ? "The password must be at least 8 characters." : "The password confirmation does not match."));
		}
		if (!errors.isEmpty()) {
			return new Object[]{422, obj("errors", errors)};
		}
		// The id starts at the user count plus one and is raised until it is free: catalogue ids 1
		// and 3 give count 2, so 3 is tried, found taken, and 4 is used. username is the part of
		// the address before @.
		Obj user = obj("id", String.valueOf(users.size() + 1), "username", email.substring(0, email.indexOf('@')), "name", name, "email", email,
				"password", password, "verified", false, "token", newToken(), "favorite_shows", new ArrayList<>(), "favorite_audios", new ArrayList<>());
		while (users.containsKey(s(user, "id"))) {
			user.put("id", String.valueOf(Long.parseLong(s(user, "id")) + 1));
		}
		users.put(s(user, "id"), user);
		// The account stays unverified until verify is called with this code.
		mail(user, "verify_code", host);
		return ok(obj("success", "Account created; a verification code was sent to " + email, "data", userData(user)));
	}

	static Object[] resend(Obj user, String host) {
		// Only an existing, unverified account gets a new code, which replaces the previous one.
		if (user == null || Boolean.TRUE.equals(user.get("verified"))) {
			return error(422, user == null ? "No account with this id." : "This account is already verified.");
		}
		mail(user, "verify_code", host);
		return ok(obj("success", "A new verification code was sent to " + user.get("email")));
	}

	/** The link of the verification mail: GET /api/auth/verify?id=&code=. */
	static Object[] verify(Obj p) {
		Obj user = users.get(s(p, "id"));
		// The code must equal the last one mailed and must not be empty; a user with no pending
		// code reads as "", and an empty code is refused by the last check.
		if (user == null || !s(user, "verify_code").equals(s(p, "code")) || s(p, "code").isEmpty()) {
			return error(422, "The verification code is invalid.");
		}
		user.put("verified", true);
		user.remove("verify_code");
		return ok(obj("success", "Account verified.", "data", userData(user)));
	}

	static Object[] forgot(String email, String host) {
		Obj user = userByEmail(email);
		if (user == null) {
			return error(422, "We can't find a user with that e-mail address.");
		}
		// Any account, verified or not, can get a reset code.
		mail(user, "reset_code", host);
		return ok(obj("success", "We have e-mailed your password reset code."));
	}

	/** plus/change_password: the mailed reset code (token) sets a new password of 8 or more; [] when refused. */
	static Object[] resetPassword(Obj p) {
		for (Obj user : users.values()) {
			// The token is compared with each user's last mailed reset_code; a successful reset
			// removes that code, so it works only once.
			if (s(user, "reset_code").equals(s(p, "token").trim()) && !s(p, "token").isEmpty() && s(p, "password").trim().length() >= 8) {
				user.put("password", s(p, "password").trim());
				user.remove("reset_code");
				return ok(List.of(obj("id", s(user, "id"), "email", s(user, "email"))));
			}
		}
		return new Object[]{422, List.of()};
	}

	static Object[] changePassword(Obj p) {
		// X-API-KEY is read from the query or form fields, not from a request header.
		Obj user = userByToken(s(p, "X-API-KEY"));
		String password = s(p, "password").trim();
		if (user == null) {
			return error(403, "TOKEN_NOT_MATCH");
		}
		if (!user.get("password").equals(s(p, "old_password").trim())) {
			return error(422, "The old password is incorrect.");
		}
		// Unlike register, a password longer than 32 characters is also refused here.
		if (password.length() < 8 || password.length() > 32 || !password.equals(s(p, "password_confirmation").trim())) {
			return error(422, "The new password must have 8 to 32 characters and match its confirmation.");
		}
		user.put("password", password);
		return ok(obj("success", "yes", "data", userData(user)));
	}

	static Object[] profile(Obj p) {
		Obj user = userByToken(s(p, "X-API-KEY"));
		if (user == null) {
			return error(403, "TOKEN_NOT_MATCH");
		}
		// Only the name can change: the email field must repeat the current address, case aside,
		// and an empty name is reported before a changed address.
		if (!s(user, "email").equalsIgnoreCase(s(p, "email").trim()) || s(p, "name").trim().isEmpty()) {
			return error(422, s(p, "name").trim().isEmpty() ? "The name field is required." : "The e-mail address cannot be changed.");
		}
		user.put("name", s(p, "name").trim());
		return ok(obj("success", "Profile updated.", "data", userData(user)));
	}

	// ---- favourites, ratings, share -----------------------------------------------------------

	/** GET lists the user's favourites; POST adds the id, or removes it when it is there already. */
	static Object[] favourites(Obj p, boolean post, String kind, String idField) {
		Obj user = userByToken(s(p, "X-API-KEY"));
		if (user == null) {
			return error(403, "TOKEN_NOT_MATCH");
		}
		// ids is the user's live list, so the toggle below changes the account directly.
		List<Object> ids = (List<Object>) user.get(kind);
		boolean shows = kind.equals("favorite_shows");
		if (!post) {
			List<Obj> out = new ArrayList<>();
			for (Object id : ids) {
				// The GET list skips ids that no longer name a published show or audio, without
				// removing them.
				Object[] audio = shows ? null : audio((String) id);
				if (shows && published(show((String) id))) {
					out.add(showItem(show((String) id), user));
				} else if (audio != null) {
					out.add(copy(audioItem(audio, user), "position", out.size() + 1L));
				}
			}
			return ok(obj("data", out));
		}
		String id = s(p, idField);
		// Adding a show only needs it to exist, published or not; an audio must be published to be
		// found.
		if (shows ? show(id) == null : audio(id) == null) {
			return error(422, "Unknown " + idField + " " + id);
		}
		// remove answers true when the id was present, and add is then skipped, so one call either
		// removes the id or appends it; added is true only for an append.
		boolean added = !ids.remove(id) && ids.add(id);
		return ok(obj("success", "true", "fav_type", added ? "1" : "0"));
	}

	static Object[] rate(Obj p) {
		Obj user = userByToken(s(p, "X-API-KEY"));
		String id = s(p, "rated_id");
		if (user == null) {
			return error(403, "TOKEN_NOT_MATCH");
		}
		// Only plain decimals such as 4 or 3.5 are accepted; signs and exponents give -1, which is
		// refused.
		double value = s(p, "rate_value").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(s(p, "rate_value")) : -1;
		if (!s(p, "rate_type").equals("1") || show(id) == null || value < 0 || value > 5) {
			return error(422, "rate_type 1, a show id and a rating from 0 to 5 are required.");
		}
		// One rating per user and show: rating again replaces the user's earlier value, and
		// ratings_count counts the users who rated.
		ratings.get(id).put(s(user, "id"), value);
		return ok(obj("success", "yes", "data", obj("ratings_avg", ratingAverage(id), "ratings_count", (long) ratings.get(id).size())));
	}

	/** The short link is https://<host of full_url>/s/<number in base 36>; a URL keeps its link. */
	static Object[] shorten(String fullUrl) {
		// Only absolute http or https URLs with a host are accepted, and the short link keeps that
		// host.
		String host = fullUrl.matches("https?://[^/\\s]+(/\\S*)?") ? URI.create(fullUrl).getHost() : null;
		if (host == null) {
			return new Object[]{422, obj("success", "no", "error", "full_url must be an absolute URL.")};
		}
		if (!shortLinks.contains(fullUrl)) {
			shortLinks.add(fullUrl);
		}
		// shares counts every request, including those for a URL already stored; the first stored
		// URL gets /s/1 and the 36th gets /s/10.
		count("shares");
		String link = "https://" + host + "/s/" + Long.toString(shortLinks.indexOf(fullUrl) + 1, 36);
		return ok(obj("success", "yes", "data", obj("full_url", fullUrl, "full_shorten_link", link)));
	}

	// ---- reports ------------------------------------------------------------------------------

	/** A contact message needs every field, a valid e-mail address and one of the catalogue's topics. */
	static Object[] contact(Obj p) {
		// Fields are checked in this order, and the first empty one is reported.
		for (String field : new String[]{"name", "email", "telephone", "message"}) {
			if (s(p, field).trim().isEmpty()) {
				return error(422, "The " + field + " field is required.");
			}
		}
		List<Object> topics = (List<Object>) data.get("contact_topics");
		String topic = s(p, "contact_type").trim();
		// The topic must equal one of the catalogue's contact_topics after trimming; when both
		// topic and address are wrong, the topic is reported.
		if (!s(p, "email").trim().matches(EMAIL) || !topics.contains(topic)) {
			return error(422, topics.contains(topic) ? "The email must be a valid email address." : "Please choose a topic: " + topics);
		}
		Obj byTopic = (Obj) counters.get("contact_by_topic");
		byTopic.put(topic, (Long) byTopic.getOrDefault(topic, 0L) + 1);
		// count answers the new total, which becomes the message number.
		return ok(obj("success", "Thank you " + s(p, "name").trim() + ", your message (" + topic + ") was received as #" + count("contact") + "."));
	}

	static Object[] online(Obj p) {
		if (s(p, "sessionid").isEmpty()) {
			return error(422, "sessionid is required");
		}
		// A set, so a repeated session id adds no one, while the online counter counts every call.
		sessions.add(s(p, "sessionid"));
		count("online");
		return ok(obj("success", "yes", "online", (long) sessions.size()));
	}

	static Object[] completion(Obj p) {
		// Both values parse as decimal integers and read as 0 when absent or bad; the rate is
		// paused * 100 / duration in whole numbers, capped at 100, so 30 of 120 gives 25.
		long duration = number(s(p, "duration"), 10, 0), paused = number(s(p, "paused"), 10, 0);
		if (duration <= 0 || s(p, "videoid").isEmpty()) {
			return error(422, "videoid and a positive duration are required");
		}
		count("completion");
		if (s(p, "is_completed").equals("yes")) {
			count("completed");
		}
		return ok(obj("success", "yes", "completion_rate", Math.min(100, paused * 100 / duration)));
	}

	static long count(String counter) {
		// The counter must already exist as a Long; the new value is answered.
		counters.put(counter, (Long) counters.get(counter) + 1);
		return (Long) counters.get(counter);
	}

	static Obj stats() {
		// A copy of counters with totals added; mails is the live list, written out while handle
		// still holds the lock.
		return copy(counters, "online_sessions", (long) sessions.size(), "users", (long) users.size(), "mails", mails);
	}

	// ---- plumbing -----------------------------------------------------------------------------

	/** A JSON object from key, value pairs. */
	static Obj obj(Object... pairs) {
		// Pairs alternate key and value, and keys must be Strings; a repeated key replaces the
		// earlier value but keeps the earlier position.
		Obj m = new Obj();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	/** A copy of an object with the given pairs put on it. */
	static Obj copy(Obj m, Object... pairs) {
		// The copy is shallow: nested lists and objects are shared with the original, and only the
		// top level is new.
		Obj out = new Obj();
		out.putAll(m);
		out.putAll(obj(pairs));
		return out;
	}

	/** Sorts newest first by the key (if any) and numbers the positions from 1. */
	static List<Obj> numbered(List<Obj> items, String key) {
		if (key != null) {
			// Values are compared as text, larger first, so "9" comes before "10"; the list is
			// sorted in place.
			items.sort((a, b) -> s(b, key).compareTo(s(a, key)));
		}
		for (int i = 0; i < items.size(); i++) {
			// Positions are written into the items themselves as Longs from 1; callers pass fresh
			// copies.
			items.get(i).put("position", i + 1L);
		}
		return items;
	}

	static Object[] ok(Object body) {
		return new Object[]{200, body};
	}

	static Object[] error(int status, String message) {
		return new Object[]{status, obj("error", message)};
	}

	static List<Obj> list(Object o) {
		// null gives an empty immutable list; only the List type is checked by the cast, so an
		// element that is not an object fails where it is used as Obj.
		return o == null ? List.of() : (List<Obj>) o;
	}

	static String s(Map<String, Object> m, String key) {
		// Any value as text: a null map or a missing or null value gives "", other values their
		// toString, so 3L gives "3".
		return m == null || m.get(key) == null ? "" : String.valueOf(m.get(key));
	}

	static int number(String s, int radix, int fallback) {
		try {
			// Trimmed first; any parse failure, an empty string included, answers the fallback.
			return Integer.parseInt(s.trim(), radix);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Page p (from 1, in the named parameter) of limit items; by default all of them. */
	static <T> List<T> page(List<T> all, Obj p, String pageParam) {
		// limit defaults to 1000 and is at least 1, and pages count from 1, with lower values read
		// as 1; limit 10 and page 3 give items 20 to 29. The answer is a subList view of all, not
		// a copy.
		int limit = Math.max(1, number(s(p, "limit"), 10, 1000)), from = (Math.max(1, number(s(p, pageParam), 10, 1)) - 1) * limit;
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + limit));
	}

	static void decode(String raw, Obj into) {
		// Pairs are split on &; a name without = gets "", and a repeated name keeps its last
		// value.
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				into.put(unescape(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : unescape(pair.substring(eq + 1)));
			}
		}
	}

	static String unescape(String s) {
		try {
			// + becomes a space, and a bad % escape leaves the raw text as it was instead of
			// failing.
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The fields of a url-encoded or a multipart/form-data body. */
	static void readForm(HttpExchange x, Obj into) throws IOException {
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		// Read as ISO-8859-1 so that every byte maps to one char and the exact bytes can be
		// recovered for the UTF-8 decoding below.
		String body = new String(x.getRequestBody().readAllBytes(), ISO_8859_1);
		int b = type.indexOf("boundary=");
		if (b < 0) {
			// Without a boundary the body is read as url-encoded, whatever the Content-Type says.
			decode(new String(body.getBytes(ISO_8859_1), UTF_8), into);
			return;
		}
		// The boundary value loses its quotes and any parameters that follow it, and the body is
		// split on -- followed by the boundary.
		for (String part : body.split(Pattern.quote("--" + type.substring(b + 9).replace("\"", "").replaceAll(";.*", "")))) {
			int head = part.indexOf("\r\n\r\n");
			// Only name is read from the part's headers; filename and content type are ignored, so
			// file parts arrive as text. The preamble and the closing -- have no header block and
			// are skipped.
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find()) {
				// The CRLF before the next delimiter is dropped, and the value is decoded as
				// UTF-8.
				into.put(name.group(1), new String(part.substring(head + 4).replaceAll("\r\n$", "").getBytes(ISO_8859_1), UTF_8));
			}
		}
	}

	static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().add("Content-Type", type);
		// The length is sent before the body; a length of 0 would make the server send the body
		// chunked.
		x.sendResponseHeaders(status, body.length);
		x.getResponseBody().write(body);
	}

	/** A 16x16 PNG in one colour taken from the path, so that pictures tell themselves apart. */
	static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 256; i++) {
			// Every pixel gets the low 24 bits of the path's hashCode as RGB, so a given path
			// always gives the same colour.
			img.setRGB(i % 16, i / 16, path.hashCode() & 0xffffff);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A WAV of the given seconds (8 kHz, 8 bit, mono): a quiet tone whose pitch comes from the path. */
	static byte[] wave(String path, int seconds) {
		// 8000 one-byte samples per second, for at least one second; 10 s gives 80000 samples and
		// 80044 bytes with the header.
		int n = Math.max(1, seconds) * 8000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		// The 44-byte PCM WAV header: RIFF size 36 + n, a 16-byte fmt chunk, format 1, one
		// channel, 8000 Hz, 8000 bytes per second, block align 1, 8 bits per sample.
		b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + n).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(ISO_8859_1)).putInt(n);
		for (int i = 0; i < n; i++) {
			// Unsigned 8-bit samples centred on 128 with an amplitude of 16; the pitch is 220 Hz
			// plus the absolute value of hashCode % 440, so 220 to 659 Hz.
			b.put((byte) (128 + 16 * Math.sin(2 * Math.PI * (220 + Math.abs(path.hashCode() % 440)) * i / 8000)));
		}
		return b.array();
	}

	/** The smallest JSON reader and writer that the catalogue and the replies need. */
	static final class Json {
		/**
		 * s is the whole text and i the read position, which every method advances; one Json reads
		 * one value.
		 */
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		/**
		 * Objects and arrays share one loop: both containers are made, and the one matching the
		 * opening bracket is answered.
		 */
		Object read() {
			space();
			char c = s.charAt(i);
			if (c == '{' || c == '[') {
				Obj m = new Obj();
				List<Object> l = new ArrayList<>();
				// Commas are skipped when present but not required; the loop ends at the matching
				// closing bracket.
				for (i++, space(); s.charAt(i) != (c == '{' ? '}' : ']'); space()) {
					if (c == '{') {
						String key = text();
						space();
						// Steps over the colon after the key without checking that it is one.
						i++;
						m.put(key, read());
					} else {
						l.add(read());
					}
					space();
					i += s.charAt(i) == ',' ? 1 : 0;
				}
				i++;
				return c == '{' ? m : l;
			}
			if (c == '"') {
				return text();
			}
			int start = i;
			// A scalar runs while its characters could belong to a number or to the letters of
			// true, false and null.
			while (i < s.length() && "+-.eE0123456789truefalsn".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String t = s.substring(start, i);
			// Whole numbers without a fraction or exponent become Long and other numbers Double,
			// so 3 gives 3L and 3.0 gives 3.0.
			return t.equals("true") || t.equals("false") ? (Object) Boolean.valueOf(t) : t.equals("null") ? null
					: t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
		}

		String text() {
			StringBuilder b = new StringBuilder();
			for (i++; s.charAt(i) != '"'; i++) {
				char c = s.charAt(i);
				if (c == '\\') {
					c = s.charAt(++i);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
						i += 4;
					} else {
						// The escape letter's index in the second string picks the character from
						// the first, so n gives a newline.
						c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
					}
				}
				b.append(c);
			}
			i++;
			return b.toString();
		}

		void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		/**
		 * Maps become objects with their keys written as strings, and collections become arrays;
		 * other values are appended with toString, so numbers, booleans and null come out as JSON
		 * literals.
		 */
		static void write(StringBuilder b, Object o) {
			if (o instanceof Map || o instanceof Collection) {
				boolean map = o instanceof Map;
				b.append(map ? '{' : '[');
				String sep = "";
				for (Object e : map ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
					b.append(sep);
					if (map) {
						write(b, String.valueOf(((Map.Entry<?, ?>) e).getKey()));
						b.append(':');
						e = ((Map.Entry<?, ?>) e).getValue();
					}
					write(b, e);
					sep = ",";
				}
				b.append(map ? '}' : ']');
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray()) {
					b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
				}
				b.append('"');
			} else {
				b.append(o);
			}
		}
	}
}
