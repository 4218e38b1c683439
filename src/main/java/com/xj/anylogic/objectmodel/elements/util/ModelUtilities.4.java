package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.Vector3D;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IPure3DElement;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.ModelReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.util.ErrorHandlingUtils;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public final class ModelUtilities implements ModelDefaultValues {
	
	private static final String[][] TEXT_CODEGEN_REPLACEMENT;
	private static Pattern RANGE_ITERATION_PATTERN;
	
	private static String getAbsoluteDBFileName(com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database db){
		String dbFileName = db.getDbFileName();
		
		if (dbFileName == null || dbFileName.trim().length() == 0){
			throw new RuntimeException("Database file is not specified");
		}
		// The name is tried as given first, then relative to the model folder. Only the second
		// case is made absolute and rejects directories.
		File f = new File (dbFileName);
		if (!f.exists()){
			f = new File(db.getModel().getModelFolder(), dbFileName);
			if (!f.exists() || f.isDirectory()){
				throw new RuntimeException("Database file is not found");
			}
			dbFileName = f.getAbsolutePath();
		}
		return dbFileName;
	}
	
	public static String prepareUserTextForCodegen(String s){
		if (s == null){
			return null;
		}
		// Backslashes are doubled first, so those inserted by later replacements are not doubled
		// again.
		String res = s.replace("\\", "\\\\");
		for (String[] replacement : TEXT_CODEGEN_REPLACEMENT){
			res = res.replace(replacement[0], replacement[1]);
		}
		return res;
	}
	
	public static String getParameterEditorLabel(Parameter p){
		String label = p.getParamEditor().getLabel();
		return label == null ? p.getName() : label;
	}
	
	public static String getParameterEditorLabelWithColons (Parameter p){
		String s = getParameterEditorLabel(p);
		return s.endsWith(":") ? s : s + ":";
	}

	public static void ensureModelIsGeneratedForBuild(Model m){
		
		if (!m.isGeneratedForBuild()) {
			generateModelSources(m);
		}
		
		// Runs even when m was already generated, so dependent models are always regenerated.
		generateDependentModelSources(m);
	}	
	
	/**
	 * Dependencies are generated before the model, and already built ones are skipped.
	 */
	private static void generateModelSources(Model m) {
		
		for (Model dep : getDeepDependendencies(m)) {
			
			if (dep.isBuilt()) continue;
			
			generateModelSources(dep);
			
		}
		
		// Mode 1 holds only during generation; finally restores 0 even when generation throws.
		m.setGenerationMode(1);
		try {
			m.getSourceManager().generateAllSources(null, false, null);
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		} finally {
			m.setGenerationMode(0);
		}
		// Failures are only logged, so the model is marked generated for build even when
		// generation failed.
		m.setGeneratedForBuild(true);
	}

	private static void generateDependentModelSources(Model m){
		for (Model dependentModel : m.getDependentModels()){
			generateModelSources(dependentModel);
		}
	}
	public static <T extends ITreeNode & Comparable<? super T>> List<T> sortList(Collection<T> coll){
		// Empty input returns an immutable list; otherwise a sorted copy is returned and coll is
		// left as it was.
		if (coll.size() == 0){
			return Collections.emptyList();
		}
		List<T> list = new ArrayList<T>(coll);
		Collections.sort(list);
		return list;
	}
	public static List<AbstractActionElement> getUnresolvedActionChartElements (ActiveObjectClass aoc){
		List<AbstractActionElement> res= new ArrayList<AbstractActionElement>();
		for (AbstractActionElement el : aoc.getActionChartElements()){
			if (el.getParent() == aoc && isOrphanActionElement(el)){
				res.add(el);
			}
		}
		return res;
	}
	
	private static boolean isOrphanActionElement (AbstractActionElement el){
		if (el instanceof ActionChart){
			return false;
		}
		// Walks the previous chain; the element is orphaned unless that chain reaches an
		// ActionChart.
		while (el.getPrevious() != null){
			if (el.getPrevious() instanceof ActionChart){
				return false;
			}
			el = el.getPrevious();
		}
		return true;
	}
	private static void getRecursiveDep (Model top, List<Model> res){
		for (ModelReference mref : top.getRequiredModels()){
			if (mref.isResolved()){
				Model m = mref.getModel();
				// res doubles as the visited set, so shared or cyclic references end the
				// recursion. The root appears only if a cycle leads back to it.
				if (!res.contains(m)){
					res.add(m);
					getRecursiveDep(m, res);
				}
			}
		}
	}
	public static List<Model> getDeepDependendencies (Model model){
		List<Model> res = new ArrayList<Model>();
		getRecursiveDep (model, res);
		return res;
	}
	
	public static boolean isExternalFAV(IConnectable elem){
		if (elem instanceof EmbeddedConnectableReference){
			elem = ((EmbeddedConnectableReference)elem).getItem();
		}
		return elem instanceof AbstractFormulaVariable && 
			((AbstractFormulaVariable)elem).isExternal();
	}
	
	public static List<AbstractModelElement> findElements(AbstractModelElement parent, String name, boolean ignoreExcluded, List<AbstractModelElement> res){
		if (res == null){
			res = new ArrayList<AbstractModelElement>();
		}
		
		if (name == null){
			return res;
		}
		if (parent instanceof IContainer && ((parent instanceof AbstractContainerElement) || isContainer(parent))){
			
			if(parent instanceof ActiveObjectClass){
				ActiveObjectClass aoc = (ActiveObjectClass)parent;
				ClassReference cref = aoc.getExtendsReference();
				// Inherited elements are collected before the class's own, following the whole
				// extends chain.
				if (cref != null && cref.isResolved() && cref.getClassElement() instanceof ActiveObjectClass){
					findElements(cref.getClassElement(), name, ignoreExcluded, res);
				}
			}
			
			for (AbstractModelElement chld : ((IContainer)parent).getChildren()){
				// An excluded child is skipped along with its whole subtree.
				if(ignoreExcluded && chld.isExcludeFromBuild()){
					continue;
				}
				String chName = chld.getName();
				if (chName != null && chName.equals(name)){
					res.add(chld);
				}
				findElements(chld, name, ignoreExcluded, res);
			}
		}
		return res;
	}
	
	 /**
	  * Looks only at direct children and returns the first match.
	  */
	 public static AbstractModelElement findElement (AbstractContainerElement container, String name) {
		if (name == null) return null;
		for (AbstractModelElement elem : container.getChildren()) {
			String n = elem.getName();
			if (n != null && n.equals(name)) 
				return elem;
		}
		return null;
	 }
	 
	/**
	 * Nested groups are added themselves and then their contents.
	 */
	public static void addGroupsChildren(Collection<AbstractModelElement> res, Group g) {
		res.addAll(g.getChildren());
		for (AbstractModelElement e : g.getChildren()) {
			if (e instanceof Group) {
				addGroupsChildren(res, (Group) e);
			}
		}
	}
	
	public static List<String> getParsedRange(Dimension d){
		String r = d.getRange();
		if (r.trim().length() == 0){
			return Collections.emptyList();
		}

		List<String> res = new ArrayList<String>();
		Matcher m = RANGE_ITERATION_PATTERN.matcher(r);
		while (m.find()){
			String fStr = m.group(1);
			String lStr = m.group(2);
			int i;
			int s, f;
			// A negative or unparsable start drops the match; a missing or unparsable end makes it
			// a single value. With start 2 and end 4 the result is "2", "3", "4"; an end below the
			// start adds nothing.
			s = parseIntOrDefault(fStr, -1);
			if (s < 0){
				continue;
			}
			f = parseIntOrDefault(lStr, s);
			for (i = s; i <= f; i++){
				res.add(String.valueOf(i));
			}
		}
		return res;
	}
	
	/**
	 * Uses the same matching and skipping rules as getParsedRange; change both together.
	 */
	public static int getParsedRangeSize(Dimension d){
		String r = d.getRange();
		if (r.trim().length() == 0){
			return 0;
		}
		
		int i = 0;
		Matcher m = RANGE_ITERATION_PATTERN.matcher(r);
		while (m.find()){
			String fStr = m.group(1);
			String lStr = m.group(2);
			int s;
			int f;
			s = parseIntOrDefault(fStr, -1);
			if (s < 0){
				continue;
			}
			f = parseIntOrDefault(lStr, s);
			i += (f - s + 1);
		}
		return i;
	}
	
	/**
	 * Any parse failure, null included, yields d.
	 */
	private static int parseIntOrDefault(String str, int d){
		int r;
		try{
			r = Integer.parseInt(str);
		} catch (Exception e) {
			r = d;
		}
		return r;
	}
	
    /**
     * Returns a pointList where each vertex is succeeded by two control points which are
     * calculated to draw a Cardinal spline.
     * 
     */
    public static PointList toControlPointList(PointList pointList, boolean closed) {
        PointList controlled = pointList.getCopy();
        controlled.setSize(0);
        Point last = new Point(), vertex = new Point(), next = new Point();
        int size = pointList.size();
        int lastI = size - 1;
        // Writes three points per vertex: the vertex, the control point leaving it, and the
        // control point entering the next vertex.
        for (int i = 0; i <= lastI; i++) {
            if (i == size - 1) {
                // in case of a closed sline, we transcribe the last vertex from the first vertex
                pointList.getPoint(last, 0);
            } else {
                pointList.getPoint(last, i + 1);
            }
            vertex = pointList.getPoint(i);
            next = pointList.getPoint((i + 1) % size);
            Point newLast;
            if (i == 0 && !closed) {
                newLast = vertex;
            } else {
                Point prevVertex = (Point) pointList.getPoint((i - 1 + size) % size);
                // The control offset is a third of the chord between neighbours. With prev (0,0),
                // vertex (3,0) and next (6,3) it is (5,1).
                newLast = new PrecisionPoint(
                        vertex.preciseX() + (next.preciseX() - prevVertex.preciseX()) / 3,
                        vertex.preciseY() + (next.preciseY() - prevVertex.preciseY()) / 3);
            }
            Point newNext;
            // An open spline's last segment uses the end vertex itself as its entering control
            // point. The loop still runs at lastI, so the final triple describes a wrap back to
            // the first vertex.
            if (i == lastI - 1 && !closed) {
                newNext = pointList.getPoint(i + 1);
            } else {
                newNext = new PrecisionPoint(
                        next.preciseX()
                                - (pointList.getPoint((i + 2) % size).preciseX() - vertex.preciseX()) / 3,
                        next.preciseY()
                                - (pointList.getPoint((i + 2) % size).preciseY() - vertex.preciseY()) / 3);
            }
            controlled.addPoint(vertex);
            controlled.addPoint(newLast);
            controlled.addPoint(newNext);
        }
        return controlled;
    }
    
    public static boolean isAOCParent(AbstractModelElement ame){
    	return getContainer(ame) instanceof ActiveObjectClass;
    }
    
    public static boolean containsWindow3D(IContainer c){
		for (AbstractModelElement ame : c.getChildren()){
			// A container is never tested itself, only searched inside.
			if (ame instanceof IContainer){
				if (containsWindow3D((IContainer)ame)){
					return true;
				}
			}else if (ame instanceof Window3D){
				return true;
			}
		}
		return false;
    }
    
	public static final boolean usesEngineResources(Model m){
		return usesTextures(m);
	}
	
	public static final boolean usesTextures(IContainer c){
		for (AbstractModelElement ame : c.getChildren()){
			if (ame instanceof IContainer){
				if (usesTextures((IContainer)ame)){
					return true;
				}
			} else if ((ame instanceof IFillMaterialEnabled && 
						((IFillMaterialEnabled)ame).getFillMaterial() != null)
					|| (ame instanceof ILineMaterialEnabled && 
							((ILineMaterialEnabled)ame).getLineMaterial() != null)) {
				return true;
			}
		}
		return false;
	}
	public static final boolean contains3DElement(IContainer c) {
		for (AbstractModelElement elem : c.getChildren()) {
			if (isShowIn3D(elem) || elem instanceof Object3D) {
				return true;
			}
			if (elem instanceof IContainer && contains3DElement((IContainer) elem)) {
				return true;
			}
		}
		if (c instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass) c;
			for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
				if (eo.getAocReference().isResolved() && contains3DElement((IContainer) eo.getAocReference().getClassElement()))
					return true;
			}
		}
		
		return false;
	}
	
	public static final boolean isPure3DElement(AbstractModelElement elem) {
		if (elem instanceof IPure3DElement || elem instanceof Window3D || elem instanceof Object3D) {
			return true;
		}
		if (elem instanceof Group) {
			boolean res = false;
			for (AbstractModelElement child : ((Group) elem).getChildren()) {
				// A group counts as pure 3D if any child does; an empty group does not.
				res = res || isPure3DElement(child);
			}
			return res;
		}
		return false;
	}
	
	public static boolean checkWallMayBeFilled(Wall wall) {
		if (!getDrawMode(wall).isShowIn3D()) {
			return true;
		}
	
		// A 3D wall can be filled only when every point has Z = 0.
		PointList3D ptList = (PointList3D) wall.getPointList();
		for (Vector3D pt : ptList) {
			if (pt.getZ() != 0) {
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean checkPolylineMayBeFilled(Polyline polyline) {
		if (!getDrawMode(polyline).isShowIn3D()) {
			return true;
		}

		PointList3D pl = polyline.getPointList3D();
		for (Vector3D pt : pl) {
			if (pt.getZ() != 0){
				return false;
			}
		}

		int size = pl.size();
		if (size <= 2){
			return true;
		}

		double[] xPoints = new double[size];
		double[] yPoints = new double[size];

		int n = 0;
		double prevX = Double.NaN;
		double prevY = Double.NaN;

		for (int i = 0; i < size; i++){
			Vector3D pt = pl.get(i);
			double x = pt.getX();
			// Y is negated so the orientation and turn tests work in a y-up frame.
			double y = -pt.getY();
			//eliminate subsequent points with same coordinates
			if (x != prevX || y != prevY) {
				prevX = x;
				xPoints[n] = x;
				prevY = y;
				yPoints[n]  = y;
				n++;
			}
		}

		// A closed polyline that repeats its first point at the end drops that copy, so the ring
		// has no zero-length closing segment.
		if (polyline.isClosed() && (n >= 2 && xPoints[0] == xPoints[n-1] && yPoints[0] == yPoints[n-1])){
			n--;
		}
		
		if (checkSelfIntersections(xPoints, yPoints, n)) {
			return false;
		}
		
		// With no line colour, or a width that is not positive (NaN included), only the vertex
		// ring matters.
		if (polyline.getLineColor() == null || !(polyline.getLineWidth() > 0)) {
			return true;
		}
		
		// outline of the stroked polyline
		double[] resX = new double[n*2];
		// Each vertex adds at most two outline points, so 2n is enough.
		double[] resY = new double[n*2];
		
		double halfW = polyline.getLineWidth() / 2;
		boolean ccw = isCounterClockwise(xPoints, yPoints, n);
		double prevSegmentX = xPoints[n - 1];
		double prevSegmentY = yPoints[n - 1];
		
		Point2D.Double p1 = new Point2D.Double();
		Point2D.Double p2 = new Point2D.Double();
		Point2D.Double p3 = new Point2D.Double();
		Point2D.Double p4 = new Point2D.Double();
		
		double curX = xPoints[0];
		double curY = yPoints[0];
		double vectX = curX - prevSegmentX;
		double vectY = curY - prevSegmentY;
		
		double limitDistance = Double.NaN;
		double prevAlpha = Math.atan2(-vectY, -vectX);
		// Seeds p3/p4 with the offset of the segment from the last vertex to the first, shifted to
		// its end. The first vertex is treated as a corner even for an open polyline.
		getPerpendicular(prevSegmentX, prevSegmentY, vectX, vectY, p3, p4, halfW);
		
		p3.x += vectX;
		p3.y += vectY;
		p4.x += vectX;
		p4.y += vectY;
		
		int resIdx = 0;
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			double nextSegmentX = xPoints[j];
			double nextSegmentY = yPoints[j];
			vectX = nextSegmentX - curX;
			vectY = nextSegmentY - curY;
			double alpha = Math.atan2(vectY, vectX);
			getPerpendicular(curX, curY, vectX, vectY, p1, p2, halfW);
			
			// angle is the turn from the incoming to the outgoing segment, kept in [0, 2π). π
			// means the line goes straight on; 0 or 2π means it folds back onto itself, which
			// cannot be stroked and filled.
			double angle = prevAlpha - alpha;
			if (angle < 0) {
				angle = angle + Math.PI*2;
			}
			
			if (angle == Math.PI) {
				resX[resIdx] = (ccw ? p2 : p1).x;
				resY[resIdx] = (ccw ? p2 : p1).y;
				resIdx++;
				limitDistance = Double.NaN;
			} else if (angle == 0d || angle == Math.PI*2) {
				return false;
			} else if (angle > Math.PI && ccw || angle < Math.PI && !ccw) {
				// reentrant angle
				
				double gapRatio = halfW / Math.abs(Math.tan(angle/2));
				double segmentLength = Math.hypot(vectX, vectY);
				double ratio = gapRatio / segmentLength;
				// At a reentrant corner the inner offset lines meet gapRatio along the segment.
				// For a right angle and halfW 2 that is 2, or ratio 0.2 on a 10-long segment. If
				// that point falls past this segment or past the previous one (limitDistance), the
				// stroke outline turns inside out.
				if (ratio > 1) {
					return false;
				}
				
				if (Double.isNaN(limitDistance)) {
					limitDistance = Math.hypot(curX - prevSegmentX, curY - prevSegmentY);
				}
				
				if (gapRatio > limitDistance) {
					return false;
				}
				
				limitDistance = segmentLength;
				resX[resIdx] = (ccw ? p2 : p1).x + vectX * ratio;
				resY[resIdx] = (ccw ? p2 : p1).y + vectY * ratio;
				resIdx++;
			} else if (angle < Math.PI && ccw || angle > Math.PI && !ccw) {
				//opened angle
				resX[resIdx] = (ccw ? p4 : p3).x;
				// At an opened corner the outline takes the end of the previous offset segment
				// (p3/p4) and the start of the next one (p1/p2).
				resY[resIdx] = (ccw ? p4 : p3).y;
				resIdx++;
				resX[resIdx] = (ccw ? p2 : p1).x;
				resY[resIdx] = (ccw ? p2 : p1).y;
				resIdx++;
				limitDistance = Double.NaN;
			} else {
				limitDistance = Double.NaN;
			}
			
			prevSegmentX = curX;
			prevSegmentY = curY;
			curX = nextSegmentX;
			curY = nextSegmentY;
			// Reverses the outgoing direction, so the next vertex measures its turn from the
			// segment it arrives on; the result stays within (-π, π].
			prevAlpha = alpha + (alpha > 0 ? -Math.PI : Math.PI);
			p3.x = p1.x + vectX;
			p3.y = p1.y + vectY;
			p4.x = p2.x + vectX;
			p4.y = p2.y + vectY;
		}
		
		return !checkSelfIntersections(resX, resY, resIdx);
	}

	/**
	 * The sign check is negative for every non-zero direction, so p1 is always offset by the
	 * direction turned 90° counterclockwise, (-vy, vx) times halfW, and p2 the opposite way. For
	 * direction (1, 0) and halfW 2, p1 = (x, y + 2). A zero direction gives NaN.
	 */
	private static void getPerpendicular(double x, double y, double px, double py, Point2D.Double p1,
			Point2D.Double p2, double halfW) {
		double m = Math.hypot(px, py);
		double vx = px / m;
		double vy = py / m;
		double px1 = vy;
		double py1 = -vx;
		
		double alphaSignChecker = vx == 0 ? (vy > 0 ? -Math.signum(px1) : Math.signum(px1)) : 
			(vx > 0 ? Math.signum(py1) : -Math.signum(py1));
		if (alphaSignChecker < 0) {
			px1 = -px1;
			py1 = -py1;
		}
		
		px1 = px1 * halfW;
		py1 = py1 * halfW;
		// The float casts round the offsets to single precision.
		p1.x = (float) (x + px1);
		p1.y = (float) (y + py1);
		p2.x = (float) (x - px1);
		p2.y = (float) (y - py1);
	}

	/**
	 * The leftmost vertex lies on the convex hull, so the turn at it gives the orientation of the
	 * whole ring. Ties keep the first such vertex, and a zero cross product counts as
	 * counterclockwise.
	 */
	static boolean isCounterClockwise(double[] xPoints, double[] yPoints, int n) {
		int minIdx = 0;
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < n; i++) {
			if (xPoints[i] < min) {
				min = xPoints[i];
				minIdx = i;
			}
		}
	
		int nextIdx = (minIdx + 1) % n;
		int prevIdx = (minIdx + n - 1) % n;
		
		double x = xPoints[minIdx];
		double y = yPoints[minIdx];
		
		if (crossProduct(x, y, xPoints[prevIdx], yPoints[prevIdx], xPoints[nextIdx], yPoints[nextIdx]) >= 0) {
			return true;
		}
		
		return false;
	}
}
