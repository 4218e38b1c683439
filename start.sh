#!/usr/bin/env bash
# The start: runs Equinox on a configuration laid out from the jars the build resolved (example/target/plugins),
# with a workspace folder, and the example application (or another application given as the first argument).
set -euo pipefail
cd "$(dirname "$0")"
P=$PWD/example/target/plugins
[ -d "$P" ] || mvn -B -q package -DskipTests
RUN=${RUN_DIR:-$PWD/target/run}
rm -rf "$RUN/configuration" && mkdir -p "$RUN/configuration" "$RUN/workspace"
# Batik is served without an OSGi manifest: the CSS bundle the workbench requires wraps its jars
B="$RUN/org.apache.batik.css-1.17.0.jar"
if [ ! -f "$B" ]; then
	mkdir -p "$RUN/batik" && cp "$P"/batik-*.jar "$P"/xmlgraphics-commons-*.jar "$RUN/batik/"
	jars=$(cd "$RUN/batik" && ls *.jar | tr '\n' ',' | sed 's/,$//')
	pkgs=$(cd "$RUN/batik" && for j in *.jar; do unzip -Z1 "$j" '*.class' 2>/dev/null || true; done | sed 's#/[^/]*$##' | sort -u | tr '/' '.' | tr '\n' ',' | sed 's/,$//')
	for h in "Bundle-ManifestVersion: 2" "Bundle-SymbolicName: org.apache.batik.css" "Bundle-Version: 1.17.0" \
		"Bundle-ClassPath: .,$jars" "DynamicImport-Package: *" "Export-Package: $pkgs"; do
		echo "$h" | fold -w 70 | sed '2,$s/^/ /'
	done > "$RUN/batik/MANIFEST.MF"
	(cd "$RUN/batik" && jar cfm "$B" MANIFEST.MF *.jar)
fi
# The engine and optimizer stand-ins are laid out as unpacked plug-ins holding the jars the class path
# manager asks them for: the engine library and the optimizer's lib/OptQuest.jar
E="$RUN/plugins/com.xj.anylogic.engine" O="$RUN/plugins/com.xj.anylogic.optimizer"
rm -rf "$E" "$O" && mkdir -p "$E" "$O/lib"
(cd "$E" && unzip -q "$P"/stub-engine-*.jar && jar cf com.xj.anylogic.engine.jar com)
(cd "$O" && unzip -q "$P"/stub-optimizer-*.jar && cp "$P"/stub-optquest-*.jar lib/OptQuest.jar)
bundles="reference:file:$B,reference:file:$E/@start,reference:file:$O/@start"
for jar in "$P"/*.jar; do
	case $(basename "$jar") in
		batik-*|xmlgraphics-commons-*) ;;
		org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-*|stub-engine-*|stub-optimizer-*) ;;
		org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) bundles="$bundles,reference:file:$jar@2:start" ;;
		com.xj.anylogic.*-tests.jar) bundles="$bundles,reference:file:$jar" ;; # a fragment is not started
		org.eclipse.core.runtime-*|com.xj.anylogic.*|stub-*) bundles="$bundles,reference:file:$jar@start" ;;
		*) bundles="$bundles,reference:file:$jar" ;;
	esac
done
cat > "$RUN/configuration/config.ini" <<EOT
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=${1:-com.xj.anylogic.example.start}
osgi.instance.area=$RUN/workspace
org.osgi.framework.bootdelegation=sun.security.action
eclipse.consoleLog=true
EOT
exec java --add-exports java.base/sun.security.action=ALL-UNNAMED -Dosgi.framework="file:$(ls "$P"/org.eclipse.osgi-[0-9]*.jar)" \
	-jar "$P"/org.eclipse.equinox.launcher-*.jar -configuration "$RUN/configuration" -data "$RUN/workspace" -consoleLog -nosplash 2>&1
