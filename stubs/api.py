# Stand-in for the portal's API: serves data.json on 127.0.0.1, appends subscribed emails to EMAILS_FILE.
# python3 stubs/api.py PORT EMAILS_FILE (port 0: a free one, printed)
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlparse

data = json.load(open(os.path.join(os.path.dirname(__file__), 'data.json'), encoding='utf-8'))
articles = data['articles']


class Api(BaseHTTPRequestHandler):
    def answer(self, found):
        self.send_response(404 if found is None else 200)
        self.end_headers()
        self.wfile.write(json.dumps({'code': 404} if found is None else {'code': 200, 'inner': {'data': found}}).encode())

    def do_GET(self):
        url = urlparse(self.path)
        query = dict(parse_qsl(url.query))
        name = url.path.split('/')[-1]
        if name == 'search':
            self.answer([a for a in articles if query['q'] in a['title'] + a['body']])
        elif name == 'articles':
            self.answer([a for a in articles if query.get('category') in (None, str(a['category']))])
        elif name in data:
            self.answer(data[name])
        else:  # articles/ID
            self.answer(next((a for a in articles if str(a['id']) == name), None))

    def do_POST(self):
        with open(sys.argv[2], 'a') as emails:
            emails.write(dict(parse_qsl(self.rfile.read(int(self.headers['Content-Length'])).decode()))['email'] + '\n')
        self.answer([])


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Api)
print(server.server_port, flush=True)
server.serve_forever()
