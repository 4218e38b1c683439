/*
 * Drops ids of closed elements from the export history, keeping ids of open models and their
 * libraries, and also the twenty closed ids nearest the list's end.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.WorkspaceSettings;
import com.xj.anylogic.objectmodel.elements.library.Library;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**This class "cleans" the {@link WorkspaceSettings} by "forgetting" the old elements
 * that are not in the {@link AnylogicWorkspace#getWorkspace() open workspace}
 */
public final class WorkspaceSettingsCleaner {
	
	private static final int MAX_CLOSED_EXPORTED_ELEMENT_IDS_COUNT = 20;

	private WorkspaceSettingsCleaner() {
		//pure static
	}
	
	public static void clean(WorkspaceSettings settings) {
		Set<Long> ids = new HashSet<Long>(settings.getExportedElementIds());
		for (Model m : AnylogicWorkspace.getWorkspace().getModels()) {
			ids.remove(m.getId());
			for (Library lib : m.getLibraries()) {
				ids.remove(lib.getId());
			}
		}
		if (ids.size() > MAX_CLOSED_EXPORTED_ELEMENT_IDS_COUNT) {
			List<Long> exportedElementIds = settings.getExportedElementIds();
			int removedClosedIds = 0;
			//better remove most outdated records
			for (ListIterator<Long> i = exportedElementIds.listIterator(exportedElementIds.size());
				removedClosedIds < MAX_CLOSED_EXPORTED_ELEMENT_IDS_COUNT && i.hasPrevious();) {
				// Taking an id out of the set spares it from removal below; the scan starts at the
				// end and stops after twenty closed ids.
				if (ids.remove(i.previous()))
					removedClosedIds++;
			}
			
			// With 25 closed ids, for example, the 5 still in the set are removed here.
			for (Long id : ids)
				settings.removeFromExportHistory(id);
		}
	}
}
