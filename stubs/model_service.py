#!/usr/bin/env python3
"""Stand-in for the model service that a counterfactual explains; the real model lives in another service.

POST /predict takes a JSON array of flat input objects and answers a JSON array with one output object per input,
computed by a plain loan rule: approved when employed and the income is at least twice the debt;
disposableIncome is income minus debt. The port comes from the first argument or MODEL_SERVICE_PORT (8081).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def predict(inputs):
    income = float(inputs.get("income", 0))
    debt = float(inputs.get("debt", 0))
    return {"approved": bool(inputs.get("employed")) and income >= 2 * debt, "disposableIncome": income - debt}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            if not isinstance(body, list):
                raise ValueError("expected a JSON array of inputs")
            status, answer = 200, [predict(inputs) for inputs in body]
        except (ValueError, TypeError, AttributeError) as e:
            status, answer = 400, {"error": str(e)}
        data = json.dumps(answer).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("MODEL_SERVICE_PORT", "8081"))
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
