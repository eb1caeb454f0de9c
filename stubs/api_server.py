# 替身: 代替 api.bilibili.com, 在 127.0.0.1:80 按请求生成 JSON (需 root)
import json
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({"code": 0, "data": {"addr": self.client_address[0], "path": self.path}}).encode())


HTTPServer(("127.0.0.1", 80), Handler).serve_forever()
