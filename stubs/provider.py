# Stand-in for the IPTV provider's Xtream-style API and the activation server; not the real services.
"""Serves on 127.0.0.1 only, from catalogue.json next to this file.

Usage: python3 stubs/provider.py PORT
"""
import base64
import datetime as dt
import json
import os
import re
import struct
import sys
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit
from xml.sax.saxutils import escape, quoteattr

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalogue.json"), encoding="utf-8") as f:
    CAT = json.load(f)
with open(os.path.join(HERE, "sample.ts"), "rb") as f:
    CLIP = f.read()

ACC = CAT["account"]
SRV = CAT["server"]
LIVE = {s["stream_id"]: s for s in CAT["live_streams"]}
VOD = {s["stream_id"]: s for s in CAT["vod_streams"]}
SERIES = {s["series_id"]: s for s in CAT["series"]}
EPISODES = {ep["id"]: ep for s in CAT["series"] for eps in s["seasons"].values() for ep in eps}
ARCHIVE_START = re.compile(r"^\d{4}-\d{2}-\d{2}:\d{2}-\d{2}$")


def account_ok(user, pwd):
    return user == ACC["username"] and pwd == ACC["password"]


def utc(ts, fmt):
    return dt.datetime.fromtimestamp(ts, dt.timezone.utc).strftime(fmt)


def programmes(ch, now=None):
    """The guide of one channel, generated around now: fixed-length slots from some hours back to
    some hours ahead. A slot's title depends on its absolute time, so repeated requests agree."""
    now = int(now or time.time())
    step = SRV["programme_minutes"] * 60
    first = (now // step) * step - SRV["guide_hours_back"] * 3600
    last = (now // step) * step + SRV["guide_hours_ahead"] * 3600
    out = []
    for start in range(first, last, step):
        title, desc = ch["programmes"][(start // step) % len(ch["programmes"])]
        out.append({"start": start, "stop": start + step, "title": title, "desc": desc})
    return out


def png(name, size=64):
    """A solid-colour PNG whose colour comes from the name."""
    h = zlib.crc32(name.encode())
    rgb = bytes([64 + (h & 0x7F), 64 + ((h >> 8) & 0x7F), 64 + ((h >> 16) & 0x7F)])
    raw = (b"\x00" + rgb * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    server_version = "StandInProvider/1.0"
    protocol_version = "HTTP/1.1"

    # ---- plumbing -------------------------------------------------------------------------
    def log_request(self, code="-", size="-"):
        print(f"{self.command} {self.path} -> {code}", flush=True)

    def log_message(self, fmt, *args):  # errors from the base class
        print("! " + (fmt % args), flush=True)

    @property
    def base(self):
        return "http://" + (self.headers.get("Host") or f"127.0.0.1:{self.server.server_port}")

    def send(self, code, body, ctype, extra=None):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def json(self, obj, code=200):
        self.send(code, json.dumps(obj, ensure_ascii=False), "application/json; charset=utf-8")

    def text(self, code, msg):
        self.send(code, msg + "\n", "text/plain; charset=utf-8")

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        path = url.path
        try:
            if path == "/player_api.php":
                return self.player_api(q)
            if path == "/xmltv.php":
                return self.xmltv(q)
            if path == "/get.php":
                return self.get_php(q)
            if path == "/playlist.m3u":
                return self.send(200, self.m3u(ACC["username"], ACC["password"], "ts", True, True),
                                 "audio/x-mpegurl; charset=utf-8")
            if path == "/check.php":
                return self.check(q)
            if path == "/heartbeat.php":
                return self.json({"status": CAT["activation"]["status"], "message": "device not activated"}, 403)
            m = re.fullmatch(r"/logo/([\w.-]+)\.png", path)
            if m:
                return self.send(200, png(m.group(1)), "image/png")
            parts = path.strip("/").split("/")
            if parts[0] in ("live", "movie", "series", "timeshift"):
                return self.media(parts)
            self.text(404, "not found")
        except Exception as e:  # keep serving; show the cause
            print(f"! error on {self.path}: {e!r}", flush=True)
            self.text(500, "stand-in error")

    # ---- player_api.php --------------------------------------------------------------------
    def player_api(self, q):
        if not account_ok(q.get("username"), q.get("password")):
            return self.json({"user_info": {"auth": 0}})  # what Xtream panels answer, for every action
        action = q.get("action", "")
        cat = q.get("category_id") or None
        # num is the item's place in the whole list, as Xtream numbers it, whatever the filter
        pick = (lambda items: [(i, x) for i, x in enumerate(items, 1) if cat is None or x["category_id"] == cat])
        if action == "":
            return self.json(self.account_info())
        if action in ("get_live_categories", "get_vod_categories", "get_series_categories"):
            key = action[4:-11] + "_categories"
            return self.json([dict(c, parent_id=0) for c in CAT[key]])
        if action == "get_live_streams":
            return self.json([self.live_item(i, s) for i, s in pick(CAT["live_streams"])])
        if action == "get_vod_streams":
            return self.json([self.vod_item(i, s) for i, s in pick(CAT["vod_streams"])])
        if action == "get_series":
            return self.json([self.series_item(i, s) for i, s in pick(CAT["series"])])
        if action == "get_vod_info":
            return self.json(self.vod_info(q.get("vod_id", "")))
        if action == "get_series_info":
            return self.json(self.series_info(q.get("series_id", "")))
        if action == "get_short_epg":
            return self.json(self.short_epg(q.get("stream_id", ""), q.get("limit", "")))
        return self.json([])  # unknown action

    def account_info(self):
        host = urlsplit(self.base).hostname or "127.0.0.1"
        port = str(urlsplit(self.base).port or 80)
        now = int(time.time())
        user = {k: ACC[k] for k in ("username", "password", "status", "exp_date", "is_trial",
                                    "active_cons", "created_at", "max_connections")}
        user.update(auth=1, message="", allowed_output_formats=["m3u8", "ts"])
        return {"user_info": user,
                "server_info": {"url": host, "port": port, "https_port": "", "server_protocol": "http",
                                "rtmp_port": "", "timezone": SRV["timezone"], "timestamp_now": now,
                                "time_now": utc(now, "%Y-%m-%d %H:%M:%S")}}

    def icon(self, name):
        return f"{self.base}/logo/{quote(re.sub(r'[^A-Za-z0-9]+', '_', name).lower())}.png"

    def live_item(self, num, s):
        return {"num": num, "name": s["name"], "stream_type": "live", "stream_id": s["stream_id"],
                "stream_icon": self.icon(s["name"]), "epg_channel_id": s["epg_channel_id"],
                "added": s["added"], "category_id": s["category_id"], "custom_sid": "",
                "tv_archive": s["tv_archive"], "direct_source": "",
                "tv_archive_duration": s["tv_archive_duration"]}

    def vod_item(self, num, s):
        return {"num": num, "name": s["name"], "stream_type": "movie", "stream_id": s["stream_id"],
                "stream_icon": self.icon(s["name"]), "rating": s["rating"],
                "rating_5based": s["rating_5based"], "added": s["added"], "category_id": s["category_id"],
                "container_extension": s["container_extension"], "custom_sid": "", "direct_source": ""}

    def series_item(self, num, s):
        return {"num": num, "name": s["name"], "series_id": s["series_id"], "cover": self.icon(s["name"]),
                "plot": s["plot"], "cast": s["cast"], "director": s["director"], "genre": s["genre"],
                "releaseDate": s["releaseDate"], "last_modified": s["last_modified"], "rating": s["rating"],
                "rating_5based": s["rating_5based"], "backdrop_path": [self.icon(s["name"] + " backdrop")],
                "youtube_trailer": "", "episode_run_time": s["episode_run_time"], "category_id": s["category_id"]}

    def vod_info(self, vod_id):
        s = VOD.get(int(vod_id)) if vod_id.isdigit() else None
        if s is None:
            return {}  # no info: the app reports "VOD info not found"
        h, m, _ = (int(x) for x in s["duration"].split(":"))
        return {"info": {"name": s["name"], "movie_image": self.icon(s["name"]), "cover_big": self.icon(s["name"]),
                         "plot": s["plot"], "description": s["plot"], "cast": s["cast"], "actors": s["cast"],
                         "director": s["director"], "genre": s["genre"], "year": s["year"],
                         "releasedate": s["year"] + "-01-01", "rating": s["rating"],
                         "rating_5based": s["rating_5based"],
                         "backdrop_path": [self.icon(s["name"] + " backdrop")], "youtube_trailer": "",
                         "duration": s["duration"], "duration_secs": (h * 60 + m) * 60},
                "movie_data": {"stream_id": s["stream_id"], "name": s["name"], "added": s["added"],
                               "category_id": s["category_id"], "container_extension": s["container_extension"],
                               "custom_sid": "", "direct_source": ""}}

    def series_info(self, series_id):
        s = SERIES.get(int(series_id)) if series_id.isdigit() else None
        if s is None:
            return {}  # no info: the app reports "Series info not found"
        info = self.series_item(0, s)
        del info["num"]
        episodes = {}
        for season, eps in s["seasons"].items():
            episodes[season] = [{"id": ep["id"], "episode_num": str(n), "title": ep["title"],
                                 "container_extension": ep["container_extension"], "season": int(season),
                                 "added": s["last_modified"], "custom_sid": "", "direct_source": "",
                                 "info": {"plot": ep["plot"], "duration": ep["duration"],
                                          "movie_image": self.icon(ep["title"]), "rating": ep["rating"],
                                          "release_date": ep["release_date"]}}
                                for n, ep in enumerate(eps, 1)]
        seasons = [{"season_number": int(k), "name": f"Season {k}", "episode_count": len(v),
                    "cover": info["cover"]} for k, v in s["seasons"].items()]
        return {"seasons": seasons, "info": info, "episodes": episodes}

    def short_epg(self, stream_id, limit):
        ch = LIVE.get(int(stream_id)) if stream_id.isdigit() else None
        if ch is None:
            return {"epg_listings": []}
        now = int(time.time())
        limit = int(limit) if limit.isdigit() else SRV["short_epg_limit"]
        progs = [p for p in programmes(ch, now) if p["stop"] > now][:limit]  # current and next, as Xtream does
        b64 = lambda t: base64.b64encode(t.encode("utf-8")).decode("ascii")
        return {"epg_listings": [
            {"id": f"{ch['stream_id']}{p['start']}", "epg_id": str(ch["stream_id"]), "title": b64(p["title"]),
             "lang": "en", "start": utc(p["start"], "%Y-%m-%d %H:%M:%S"), "end": utc(p["stop"], "%Y-%m-%d %H:%M:%S"),
             "description": b64(p["desc"]), "channel_id": ch["epg_channel_id"],
             "start_timestamp": str(p["start"]), "stop_timestamp": str(p["stop"])} for p in progs]}

    # ---- xmltv.php, get.php, playlist.m3u -------------------------------------------------
    def xmltv(self, q):
        if not account_ok(q.get("username"), q.get("password")):
            return self.text(401, "Invalid credentials")
        now = int(time.time())
        out = ['<?xml version="1.0" encoding="UTF-8"?>', '<tv generator-info-name="stand-in provider">']
        for ch in CAT["live_streams"]:
            out.append(f'  <channel id={quoteattr(ch["epg_channel_id"])}><display-name>{escape(ch["name"])}'
                       f'</display-name><icon src={quoteattr(self.icon(ch["name"]))}/></channel>')
        for ch in CAT["live_streams"]:
            for p in programmes(ch, now):
                out.append(f'  <programme start="{utc(p["start"], "%Y%m%d%H%M%S")} +0000" '
                           f'stop="{utc(p["stop"], "%Y%m%d%H%M%S")} +0000" channel={quoteattr(ch["epg_channel_id"])}>'
                           f'<title lang="en">{escape(p["title"])}</title><desc lang="en">{escape(p["desc"])}</desc>'
                           f'</programme>')
        out.append("</tv>")
        self.send(200, "\n".join(out) + "\n", "application/xml; charset=utf-8")

    def get_php(self, q):
        if not account_ok(q.get("username"), q.get("password")):
            return self.text(401, "Invalid credentials")
        ext = "m3u8" if q.get("output") in ("m3u8", "hls") else "ts"
        body = self.m3u(q["username"], q["password"], ext, q.get("type", "m3u") == "m3u_plus", False)
        self.send(200, body, "audio/x-mpegurl; charset=utf-8",
                  {"Content-Disposition": 'attachment; filename="playlist.m3u"'})

    def m3u(self, user, pwd, ext, plus, epg_header):
        head = "#EXTM3U"
        if epg_header:
            head += f' x-tvg-url="{self.base}/xmltv.php?username={user}&password={pwd}"'
        lines = [head]
        groups = {c["category_id"]: c["category_name"] for c in CAT["live_categories"]}
        for s in CAT["live_streams"]:
            if plus:
                lines.append(f'#EXTINF:-1 tvg-id="{s["epg_channel_id"]}" tvg-name="{s["name"]}" '
                             f'tvg-logo="{self.icon(s["name"])}" group-title="{groups[s["category_id"]]}",{s["name"]}')
            else:
                lines.append(f'#EXTINF:-1,{s["name"]}')
            lines.append(f"{self.base}/live/{user}/{pwd}/{s['stream_id']}.{ext}")
        return "\n".join(lines) + "\n"

    # ---- streams -------------------------------------------------------------------------
    def media(self, parts):
        kind = parts[0]
        if len(parts) != (6 if kind == "timeshift" else 4):
            return self.text(404, "not found")
        if not account_ok(parts[1], parts[2]):
            return self.text(401, "Invalid credentials")
        sid, _, ext = parts[-1].rpartition(".")
        if kind == "live":
            ok = sid.isdigit() and int(sid) in LIVE and ext in ("ts", "m3u8")
        elif kind == "movie":
            ok = sid.isdigit() and int(sid) in VOD
        elif kind == "series":
            ok = sid in EPISODES
        else:  # timeshift/u/p/duration/start/id.ts
            ch = LIVE.get(int(sid)) if sid.isdigit() else None
            if not parts[3].isdigit() or not ARCHIVE_START.match(parts[4]):
                return self.text(400, "bad timeshift duration or start (want minutes and yyyy-MM-dd:HH-mm)")
            start = dt.datetime.strptime(parts[4], "%Y-%m-%d:%H-%M").replace(tzinfo=dt.timezone.utc).timestamp()
            days = (ch or {}).get("tv_archive_duration", 0)
            # one day of slack either side, for a client formatting the start in its own time zone
            ok = (ch is not None and ch["tv_archive"] == 1 and ext in ("ts", "m3u8")
                  and time.time() - (days + 1) * 86400 <= start <= time.time() + 86400)
        if not ok:
            return self.text(404, "stream not found")
        if ext == "m3u8":
            pl = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n"
                  f"#EXTINF:3.0,\n{sid}.ts\n#EXT-X-ENDLIST\n")
            return self.send(200, pl, "application/vnd.apple.mpegurl")
        self.clip()

    def clip(self):
        """The sample clip, whole or one byte range."""
        size, rng = len(CLIP), self.headers.get("Range")
        extra = {"Accept-Ranges": "bytes"}
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", (rng or "").strip())
        if rng is None or m is None or m.groups() == ("", ""):
            return self.send(200, CLIP, "video/mp2t", extra)
        a, b = m.groups()
        first, last = (size - int(b), size - 1) if a == "" else (int(a), min(int(b), size - 1) if b else size - 1)
        first = max(first, 0)
        if first >= size or first > last:
            extra["Content-Range"] = f"bytes */{size}"
            return self.send(416, b"", "video/mp2t", extra)
        extra["Content-Range"] = f"bytes {first}-{last}/{size}"
        self.send(206, CLIP[first:last + 1], "video/mp2t", extra)

    # ---- activation server ---------------------------------------------------------------
    def check(self, q):
        a = CAT["activation"]
        expired = dt.date.today() - dt.timedelta(days=a["expired_days_ago"])
        self.json({"status": a["status"], "expire_date": expired.isoformat(), "plan": a["plan"]})


def main():
    if len(sys.argv) != 2 or not sys.argv[1].isdigit():
        sys.exit("usage: python3 stubs/provider.py PORT")
    port = int(sys.argv[1])
    httpd = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"stand-in provider on http://127.0.0.1:{port}/ (account {ACC['username']}/{ACC['password']})", flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
