/*
 * Checks that embedded objects whose class references point into older library packages are
 * replaced by objects of the newer libraries registered in `loadLibraries`. The fixtures build
 * new-library agent classes from parameters and ports and register each library with the
 * workspace. Each test then builds old embedded objects from name/value parameter lists and
 * connects their ports. `convertEmbeddedObjects` returns maps from old to new objects and from old
 * to new connectors. The tests check the new class reference, renamed or rewritten parameter
 * values, connector ends moved onto the new objects' ports, and the messages produced for
 * parameters the new class lacks.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.library.AOCEntry;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ObjectLibraryRegistryTest {

	/**
	 * Packages of the new libraries; the old objects use other package names, and the expected
	 * class references are built from these.
	 */
	private static final String PM = "com.xj.anylogic.libraries.processmodeling";
	private static final String PED = "com.xj.anylogic.libraries.pedestrian";
	private static final String RAIL = "com.xj.anylogic.libraries.rail";

	/** The new libraries as the library loader gives them: a model with its Library and entries. */
	@BeforeAll
	static void loadLibraries() {
		// Runs once for the class and adds the libraries to the workspace obtained statically, so
		// both tests depend on these classes being present.
		load(PM, agent("Source", "arrivalType", "entitiesPerArrival", "multipleEntitiesPerArrival", "out"),
				agent("SelectOutput5", "type", "in", "out1", "out5"));
		load(PED, agent("PedSource", "arrivalType", "comfortableSpeed", "locationLine", "out"));
		load(RAIL, agent("TrainSource", "arrivalType", "carLength", "out"));
	}

	/** Parameters first, then ports (names starting with in/out). */
	private static ActiveObjectClass agent(String name, String... members) {
		ActiveObjectClass aoc = ModelElementFactory.createElement(ActiveObjectClass.class);
		aoc.setName(name);
		for (String m : members) {
			aoc.addModelElement(m.startsWith("in") || m.startsWith("out") ? new Port(m) : new Parameter(m));
		}
		return aoc;
	}

	/**
	 * Each class is added both to the model, which carries the package, and to the library as an
	 * `AOCEntry`. Only the library is added to the workspace.
	 */
	private static void load(String pkg, ActiveObjectClass... classes) {
		Model model = ModelElementFactory.createElement(Model.class);
		model.setJavaPackageName(pkg);
		Library library = ModelElementFactory.createElement(Library.class);
		model.addModelElement(library);
		for (ActiveObjectClass aoc : classes) {
			model.addModelElement(aoc);
			library.addAOCEntry(new AOCEntry(aoc));
		}
		AnylogicWorkspace.getWorkspace().addModelElement(library);
	}

	/**
	 * The trailing strings are read as name/value pairs. For example, ("arrivalType", "X",
	 * "entitiesPerArrival", "3") gives two `ParamNameValue` entries, and an odd count throws at `i
	 * + 1`. The object is added to `main` so that connectors can refer to it.
	 */
	private static EmbeddedObject old(ActiveObjectClass main, String pkg, String cls, String name, String... namesAndValues) {
		EmbeddedObject eo = new EmbeddedObject(new ClassReference<ActiveObjectClass>(pkg, cls));
		eo.setName(name);
		List<ParamNameValue> params = new ArrayList<ParamNameValue>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.add(new ParamNameValue(namesAndValues[i], namesAndValues[i + 1], null));
		}
		eo.setParametersNamesAndValues(params);
		main.addModelElement(eo);
		return eo;
	}

	/**
	 * The connector's name is built from how many connectors `main` holds before this one is
	 * added.
	 */
	private static Connector connect(ActiveObjectClass main, IConnectable source, IConnectable target) {
		Connector c = new Connector("c" + main.getConnectors().size());
		c.setSource(source);
		c.setTarget(target);
		main.addModelElement(c);
		return c;
	}

	/**
	 * Returns the value of the first entry with that name, or null when there is none; null is how
	 * a dropped parameter is detected.
	 */
	private static String value(EmbeddedObject eo, String name) {
		for (ParamNameValue p : eo.getParameterNamesAndValues()) {
			if (p.getName().equals(name)) {
				return p.getValue();
			}
		}
		return null;
	}

	/**
	 * The end must be an `EmbeddedConnectableReference` (the cast throws otherwise) on `eo` with
	 * the given port name. Its item must be a `Port` of the class that `eo`'s reference resolves
	 * to, meaning the new library class.
	 */
	private static void assertEnd(EmbeddedObject eo, String port, Object end) {
		EmbeddedConnectableReference ref = (EmbeddedConnectableReference) end;
		assertSame(eo, ref.getEmbeddedObject());
		assertEquals(port, ref.getName());
		assertSame(eo.getAocReference().getClassElement(), ((Port) ref.getItem()).getParent());
	}

	@Test
	void convertsBlocksOfEachOldLibraryAndReconnects() {
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		// A plain port of `main`, not inside any embedded object; as a connector end it is
		// expected to stay the very same object after conversion.
		Port exit = new Port("exit");
		main.addModelElement(exit);
		EmbeddedObject source = old(main, "com.xj.anylogic.libraries.enterprise", "Source", "source",
				"arrivalType", "com.xj.anylogic.libraries.enterprise.Source.INTERARRIVAL_TIME", "entitiesPerArrival", "3");
		EmbeddedObject select = old(main, "com.xj.anylogic.libraries.enterprise", "SelectOutput5", "select",
				"useConditions", "true");
		EmbeddedObject ped = old(main, "com.xj.anylogic.libraries.pedestrian6", "PedSource", "pedSource",
				"arrivalType", "Source.ARRIVAL_TABLE", "speed", "1.2");
		EmbeddedObject train = old(main, "com.xj.anylogic.libraries.rail6", "TrainSource", "trainSource",
				"arrivalType", "com.xj.anylogic.libraries.enterprise.Source.RATE", "carLengths", "15");
		// `c1` leaves `select` through "outD", a port the new SelectOutput5 does not have; the
		// expected mapping below moves this end to "out5".
		Connector c0 = connect(main, new EmbeddedConnectableReference(source, "out"), new EmbeddedConnectableReference(select, "in"));
		Connector c1 = connect(main, new EmbeddedConnectableReference(select, "outD"), new EmbeddedConnectableReference(ped, "out"));
		Connector c2 = connect(main, new EmbeddedConnectableReference(train, "out"), exit);

		ObjectLibraryRegistry registry = new ObjectLibraryRegistry();
		// All four objects are converted in one call, so connectors between them can be mapped to
		// new objects at both ends.
		ObjectLibraryRegistry.ConversionResult result = registry.convertEmbeddedObjects(Arrays.asList(source, select, ped, train), main);

		Map<EmbeddedObject, EmbeddedObject> objects = result.getObjectMap();
		EmbeddedObject newSource = objects.get(source), newSelect = objects.get(select), newPed = objects.get(ped), newTrain = objects.get(train);
		assertEquals(PM + ".Source", newSource.getAocReference().getPackageName() + "." + newSource.getAocReference().getClassName());
		assertEquals(PED + ".PedSource", newPed.getAocReference().getPackageName() + "." + newPed.getAocReference().getClassName());
		assertEquals(RAIL + ".TrainSource", newTrain.getAocReference().getPackageName() + "." + newTrain.getAocReference().getClassName());
		// The fully qualified old constant is expected to be rewritten relative to the new block.
		assertEquals("self.INTERARRIVAL_TIME", value(newSource, "arrivalType"));
		assertEquals("3", value(newSource, "entitiesPerArrival"));
		// Expected to be true although the old object gave no such parameter; the old object asked
		// for 3 entities per arrival.
		assertEquals("true", value(newSource, "multipleEntitiesPerArrival"));
		// The old `useConditions` = "true" is expected to be expressed through the new `type`
		// parameter.
		assertEquals("self.TYPE_CONDITIONS", value(newSelect, "type"));
		// The short form "Source.ARRIVAL_TABLE" is expected to become "self.RATE", and the old
		// "speed" value to move to `comfortableSpeed`.
		assertEquals("self.RATE", value(newPed, "arrivalType"));
		assertEquals("1.2", value(newPed, "comfortableSpeed"));
		assertEquals("self.RATE", value(newTrain, "arrivalType"));
		// The old `carLengths` value moves to the new `carLength`.
		assertEquals("15", value(newTrain, "carLength"));

		Map<Connector, Connector> connectors = result.getConnectorMap();
		assertEnd(newSource, "out", connectors.get(c0).getSource());
		assertEnd(newSelect, "in", connectors.get(c0).getTarget());
		assertEnd(newSelect, "out5", connectors.get(c1).getSource());
		assertEnd(newPed, "out", connectors.get(c1).getTarget());
		assertEnd(newTrain, "out", connectors.get(c2).getSource());
		assertSame(exit, connectors.get(c2).getTarget());
		// Every old parameter found a place in the new objects, so no messages are expected.
		assertEquals("[]", registry.getMessages().toString());
	}

	@Test
	void parameterTheNewBlockLacksBecomesWarningAndNote() {
		ActiveObjectClass main = ModelElementFactory.createElement(ActiveObjectClass.class);
		// `carLengths` has a counterpart in the new class, while `oldSpeed` has none.
		EmbeddedObject train = old(main, "com.xj.anylogic.libraries.rail6", "TrainSource", "trainSource",
				"carLengths", "15", "oldSpeed", "20");
		train.setDescription("First train");

		ObjectLibraryRegistry registry = new ObjectLibraryRegistry();
		EmbeddedObject converted = registry.convertEmbeddedObjects(Arrays.asList(train), main).getObjectMap().get(train);

		assertEquals("15", value(converted, "carLength"));
		assertNull(value(converted, "oldSpeed"));
		// The description keeps the old text, then a blank line, the comment header, and one "name
		// : value" line for each unmatched parameter.
		assertEquals("First train\n\n" + UiMessages.unmatchedParametersComment + "\noldSpeed : 20", converted.getDescription());
		assertEquals(1, registry.getMessages().size());
		ModelMessage message = registry.getMessages().get(0);
		assertEquals(MessageLevel.WARNING, message.getSeverity());
		assertSame(converted, message.getElement());
		// The warning is formatted with the old object's name and is attached to the converted
		// object.
		assertEquals(String.format(UiMessages.unmatchedParametersWarning, "trainSource"), message.getMessage());
	}
}
