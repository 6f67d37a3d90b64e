#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, against the shop's server stand-in on
# 127.0.0.1 (README). The screens' texts are printed and their pictures go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
