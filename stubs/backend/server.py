#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine.

/home is the home web page (home.html). Every route the app's services call answers with the envelope BaseResponse parses:
{"success": true, "code": "0", "msg": "ok", "data": ...}. Routes that save keep what was sent in
memory, and the reads that match return it; the other routes answer from data.json beside this file.
Usage: python3 stubs/backend/server.py [port]   (default 8090, the app's R.string.base_url)
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

lock = threading.Lock()
saved = {"msgSetting": None, "favorites": [], "unlocked": [], "records": [], "jdtInviteCodes": []}


def dramas(ids):
    catalog = {d["id"]: d for d in DATA["dramas"]}
    return {"list": [catalog[i] for i in ids if i in catalog]}


def save_msg_setting(body):
    saved["msgSetting"] = body
    return body


def favorites(body):
    drama_id = int(body["dramaId"])
    if body.get("type", "1") == "1":
        if drama_id not in saved["favorites"]:
            saved["favorites"].append(drama_id)
    elif drama_id in saved["favorites"]:
        saved["favorites"].remove(drama_id)
    return None


def report_unlock_data(body):
    drama_id = int(body["dramaId"])
    if drama_id not in saved["unlocked"]:
        saved["unlocked"].append(drama_id)
    return None


ROUTES = {
    "saveMsgSetting": save_msg_setting,
    "favorites": favorites,
    "favoriteDramaIdsByUid": lambda body: list(saved["favorites"]),
    "userFavoritesPage": lambda body: dramas(saved["favorites"]),
    "reportUnlockData": report_unlock_data,
    "upLockPage": lambda body: dramas(saved["unlocked"]),
    "reportRecord": lambda body: saved["records"].append(body),
    "joinJdt": lambda body: saved["jdtInviteCodes"].append(body.get("inviteCode")) or {},
}


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        url = urlsplit(self.path)
        route = url.path.strip("/")
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        body = json.loads(raw) if raw.strip() else {}
        if isinstance(body, dict):
            body.update(parse_qsl(url.query))
        if route == "home":
            return self.send_page("home.html")
        with lock:
            if route in ROUTES:
                status, envelope = 200, {"success": True, "code": "0", "msg": "ok", "data": ROUTES[route](body)}
            elif route in DATA["routes"]:
                status, envelope = 200, {"success": True, "code": "0", "msg": "ok", "data": DATA["routes"][route]}
            else:
                status, envelope = 404, {"success": False, "code": "404", "msg": "no route " + route, "data": None}
        out = json.dumps(envelope, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def send_page(self, name):
        with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), name), "rb") as page:
            out = page.read()
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    do_GET = answer
    do_POST = answer


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    print(f"backend stand-in on http://127.0.0.1:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
