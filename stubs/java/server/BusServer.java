/* Stand-in for the app's two servers, which can't be had here: the bus query API (/bus/lines, stats,
 * stats_xy, transfer; XML answers, one item a line) and the app's back end (/xngj/control/website/apiController/roads.do,
 * about.do, insert.do; JSON answers). Every answer is computed from stubs/server/bus.txt.
 * Run alone: java -cp target/classes server.BusServer [port]. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusServer {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final String DATA = "stubs/server";
	private static final String API = "/xngj/control/website/apiController/";
	private static final String JSON = "application/json; charset=UTF-8";
	/** metres a minute, by bus and on foot */
	private static final double BUS_SPEED = 333, FOOT_SPEED = 80;

	/** one direction of a line */
	private static class Route {
		final String number, times, fare;
		final List<String> stations;

		Route(String number, String times, String fare, List<String> stations) {
			this.number = number;
			this.times = times;
			this.fare = fare;
			this.stations = stations;
		}
	}

	/** a ride on one route from one station to a later one */
	private class Segment {
		final Route route;
		final List<String> stations;

		Segment(Route route, int from, int to) {
			this.route = route;
			this.stations = route.stations.subList(from, to + 1);
		}

		int dist() {
			int dist = 0;
			for (int i = 1; i < stations.size(); i++) {
				dist += distance(stations.get(i - 1), stations.get(i));
			}
			return dist;
		}
	}

	private final Map<String, double[]> stations = new LinkedHashMap<String, double[]>();
	private final List<Route> routes = new ArrayList<Route>();
	private final List<String> numbers = new ArrayList<String>();
	private final List<String> feedback = new ArrayList<String>();
	private String[] about;
	private final HttpServer http;

	public BusServer(int port) throws IOException {
		for (String row : Files.readAllLines(Paths.get(DATA, "bus.txt"), UTF_8)) {
			String[] f = row.split("\\|");
			if (f[0].equals("station")) {
				String[] xy = f[2].split(",");
				stations.put(f[1], new double[] { Double.parseDouble(xy[0]), Double.parseDouble(xy[1]) });
			} else if (f[0].equals("line")) {
				List<String> forward = new ArrayList<String>();
				Collections.addAll(forward, f[4].split(";"));
				List<String> backward = new ArrayList<String>(forward);
				Collections.reverse(backward);
				routes.add(new Route(f[1], f[2], f[3], forward));
				routes.add(new Route(f[1], f[2], f[3], backward));
				numbers.add(f[1]);
			} else if (f[0].equals("about")) {
				about = f;
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		http.start();
	}

	public static void main(String[] args) throws IOException {
		BusServer server = new BusServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + server.getUrl());
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
		q.putAll(params(new String(read(exchange.getRequestBody()), UTF_8)));
		String type = "text/xml; charset=UTF-8";
		byte[] body;
		if (path.equals("/bus/lines")) {
			body = xml("lines", lines(q.get("q")));
		} else if (path.equals("/bus/stats")) {
			body = xml("stats", stats(q.get("q")));
		} else if (path.equals("/bus/stats_xy")) {
			body = xml("stats", near(Double.parseDouble(q.get("lng")), Double.parseDouble(q.get("lat")),
					Double.parseDouble(q.get("dist"))));
		} else if (path.equals("/bus/transfer")) {
			body = xml("buses", transfer(q));
		} else if (path.equals(API + "roads.do")) {
			type = JSON;
			StringBuilder records = new StringBuilder();
			for (String number : numbers) {
				records.append(records.length() > 0 ? "," : "").append("{\"number\":").append(json(number)).append('}');
			}
			body = ok("[" + records + "]");
		} else if (path.equals(API + "about.do")) {
			type = JSON;
			body = ok("{\"tel\":" + json(about[1]) + ",\"content\":" + json(about[2]) + ",\"url\":" + json(about[3])
					+ ",\"copyright\":" + json(about[4]) + ",\"logo\":" + json(about[5]) + "}");
		} else if (path.equals(API + "insert.do")) {
			type = JSON;
			String line = q.get("line"), content = q.get("content");
			if (line == null || line.trim().isEmpty() || content == null || content.trim().isEmpty()) {
				body = "{\"status\":1,\"message\":\"line and content are needed\"}".getBytes(UTF_8);
			} else {
				synchronized (feedback) {
					feedback.add(line + ": " + content);
					System.out.println("feedback stored: " + feedback.get(feedback.size() - 1));
				}
				body = ok("{}");
			}
		} else if (path.equals("/xngj" + about[5])) {
			type = "image/png";
			body = Files.readAllBytes(Paths.get(DATA, "logo.png"));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** both directions of the line with that number */
	private String lines(String number) {
		StringBuilder out = new StringBuilder();
		for (Route route : routes) {
			if (route.number.equals(number)) {
				String ends = route.stations.get(0) + "-" + route.stations.get(route.stations.size() - 1);
				List<String> xys = new ArrayList<String>();
				for (String station : route.stations) {
					xys.add(xy(station));
				}
				out.append("\n<line>").append(tag("name", route.number + "路(" + ends + ")"))
						.append(tag("info", ends + ";首末班 " + route.times + ";票价 " + route.fare))
						.append(tag("stats", join(route.stations))).append(tag("stat_xys", join(xys)))
						.append(tag("xys", join(xys))).append("</line>");
			}
		}
		return out.toString();
	}

	/** the stations whose name holds the text */
	private String stats(String text) {
		StringBuilder out = new StringBuilder();
		for (String station : stations.keySet()) {
			if (station.contains(text)) {
				out.append("\n<stat>").append(stat(station)).append("</stat>");
			}
		}
		return out.toString();
	}

	/** the stations within dist metres of the point, nearest first */
	private String near(final double lng, final double lat, double dist) {
		List<String> found = new ArrayList<String>();
		for (String station : stations.keySet()) {
			if (distance(lng, lat, station) <= dist) {
				found.add(station);
			}
		}
		Collections.sort(found, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Double.compare(distance(lng, lat, a), distance(lng, lat, b));
			}
		});
		StringBuilder out = new StringBuilder();
		for (String station : found) {
			out.append("\n<stat>").append(stat(station)).append(tag("dist", String.valueOf(Math.round(distance(lng, lat, station)))))
					.append("</stat>");
		}
		return out.toString();
	}

	/** plans on one line from start to end, else with one change, shortest first */
	private String transfer(Map<String, String> q) {
		String start = endpoint(q, "start"), end = endpoint(q, "end");
		long startFoot = foot(q, "start", start), endFoot = foot(q, "end", end);
		List<List<Segment>> plans = new ArrayList<List<Segment>>();
		for (Route route : routes) {
			int from = route.stations.indexOf(start), to = route.stations.indexOf(end);
			if (from >= 0 && from < to) {
				plans.add(Collections.singletonList(new Segment(route, from, to)));
			}
		}
		if (plans.isEmpty()) {
			for (Route first : routes) {
				int from = first.stations.indexOf(start);
				for (Route second : routes) {
					int to = second.stations.indexOf(end);
					if (from < 0 || to < 0 || first.number.equals(second.number)) {
						continue;
					}
					for (int change = from + 1; change < first.stations.size(); change++) {
						int at = second.stations.indexOf(first.stations.get(change));
						if (at >= 0 && at < to) {
							List<Segment> plan = new ArrayList<Segment>();
							plan.add(new Segment(first, from, change));
							plan.add(new Segment(second, at, to));
							plans.add(plan);
							break;
						}
					}
				}
			}
		}
		Collections.sort(plans, new Comparator<List<Segment>>() {
			@Override
			public int compare(List<Segment> a, List<Segment> b) {
				return dist(a) - dist(b);
			}
		});
		StringBuilder out = new StringBuilder();
		for (List<Segment> plan : plans) {
			long time = Math.round(dist(plan) / BUS_SPEED + (startFoot + endFoot) / FOOT_SPEED);
			out.append("\n<bus>").append(tag("dist", String.valueOf(dist(plan))))
					.append(tag("foot_dist", String.valueOf(startFoot))).append(tag("last_foot_dist", String.valueOf(endFoot)))
					.append(tag("time", String.valueOf(time))).append("<segments>");
			for (Segment segment : plan) {
				out.append("\n<segment>").append(tag("start_stat", segment.stations.get(0)))
						.append(tag("end_stat", segment.stations.get(segment.stations.size() - 1)))
						.append(tag("line_name", segment.route.number)).append(tag("stats", join(segment.stations)))
						.append(tag("line_dist", String.valueOf(segment.dist())))
						.append(tag("foot_dist", String.valueOf(segment == plan.get(0) ? startFoot : 0))).append("</segment>");
			}
			out.append("</segments></bus>");
		}
		return out.toString();
	}

	private static int dist(List<Segment> plan) {
		int dist = 0;
		for (Segment segment : plan) {
			dist += segment.dist();
		}
		return dist;
	}

	/** the station named by side_addr, or the one nearest to side_lng, side_lat */
	private String endpoint(Map<String, String> q, String side) {
		if (q.containsKey(side + "_addr")) {
			return q.get(side + "_addr");
		}
		double lng = Double.parseDouble(q.get(side + "_lng")), lat = Double.parseDouble(q.get(side + "_lat"));
		String nearest = null;
		for (String station : stations.keySet()) {
			if (nearest == null || distance(lng, lat, station) < distance(lng, lat, nearest)) {
				nearest = station;
			}
		}
		return nearest;
	}

	/** metres on foot from the given point to the station, none when a name was given */
	private long foot(Map<String, String> q, String side, String station) {
		return q.containsKey(side + "_addr") ? 0
				: Math.round(distance(Double.parseDouble(q.get(side + "_lng")), Double.parseDouble(q.get(side + "_lat")), station));
	}

	private String stat(String station) {
		List<String> names = new ArrayList<String>();
		for (Route route : routes) {
			if (route.stations.contains(station) && !names.contains(route.number)) {
				names.add(route.number);
			}
		}
		return tag("name", station) + tag("line_names", join(names)) + tag("xy", xy(station));
	}

	private String xy(String station) {
		return stations.get(station)[0] + "," + stations.get(station)[1];
	}

	private int distance(String a, String b) {
		return (int) Math.round(distance(stations.get(a)[0], stations.get(a)[1], b));
	}

	/** metres between a point and a station, on a sphere of the earth's radius */
	private double distance(double lng, double lat, String station) {
		double[] s = stations.get(station);
		double dLat = Math.toRadians(s[1] - lat), dLng = Math.toRadians(s[0] - lng);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s[1])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String join(List<String> names) {
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			out.append(out.length() > 0 ? ";" : "").append(name);
		}
		return out.toString();
	}

	private static String tag(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	private static byte[] xml(String list, String items) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><" + list + ">" + items + "\n</" + list + "></root>").getBytes(UTF_8);
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static byte[] ok(String records) {
		return ("{\"status\":0,\"message\":\"ok\",\"result\":{\"records\":" + records + "}}").getBytes(UTF_8);
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
