/*
 * Checks how ImageManager chooses images for model elements. It uses an image manager bound to the
 * test fragment's bundle, and each test instance gets a fresh agent class as parent. The first
 * test checks kind names, the cached descriptor for an event's icon and the 3D overlay on a
 * rectangle. The second checks that overlay icons are cached per element kind, not per element
 * name.
 */
package com.xj.anylogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.ImageManager.ImageType;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Oval;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;

class ImageManagerTest {

	// the test fragment holds placeholder icons at the paths ImageManager reads
	private final ImageManager images = ImageManager.getInstance(Platform.getBundle("com.xj.anylogic.example.tests"));
	/**
	 * JUnit creates a new test instance for each method, so every test gets its own parent class.
	 */
	private final ActiveObjectClass aoc = ModelElementFactory.createElement(ActiveObjectClass.class);

	@Test
	void elementsGetTheIconOfTheirKindAndShapesIn3DTheOverlay() {
		Event event = ModelElementFactory.createElement(Event.class, aoc);
		Rectangle rectangle = ModelElementFactory.createElement(Rectangle.class, aoc);
		assertEquals("ActiveObject", images.findImageName(aoc));
		assertEquals("Event", images.findImageName(event));
		assertEquals("Rectangle", images.findImageName(rectangle));

		ImageDescriptor icon = images.findObjectImage(event);
		// assertSame shows that findObjectImage returns the descriptor cached under the icon path
		// instead of building another one.
		assertSame(images.findImage("/icons/obj16/Event_obj.gif"), icon);
		assertNotSame(ImageDescriptor.getMissingImageDescriptor(), icon);
		// A width of 1 at zoom 100 ties the descriptor to the fragment's icon file rather than the
		// missing-image fallback.
		assertEquals(1, icon.getImageData(100).width);
		assertNotSame(ImageDescriptor.getMissingImageDescriptor(), images.findImage("3d", ImageType.DECORATION));
		// A rectangle is a shape, so the 3D decoration found above is laid over its kind icon.
		assertInstanceOf(DecorationOverlayIcon.class, images.findObjectImage(rectangle));
	}

	@Test
	void elementsOfOneNameKeepTheOverlayIconOfTheirOwnKind() {
		Rectangle box = ModelElementFactory.createElement(Rectangle.class, aoc);
		Oval oval = ModelElementFactory.createElement(Oval.class, aoc);
		Rectangle other = ModelElementFactory.createElement(Rectangle.class, aoc);
		box.setName("box");
		oval.setName("box");
		ImageDescriptor boxIcon = images.findObjectImage(box);
		// Same name but a different kind: a cache keyed by name would hand the oval the
		// rectangle's icon.
		assertNotSame(boxIcon, images.findObjectImage(oval));
		// A second rectangle with its default name gets the identical descriptor, so the kind
		// decides the cache entry.
		assertSame(boxIcon, images.findObjectImage(other));
	}
}
