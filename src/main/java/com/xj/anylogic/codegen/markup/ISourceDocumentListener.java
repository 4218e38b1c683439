/*
 * Callbacks called before and after a source document changes, each given the old and the new
 * document.
 */
package com.xj.anylogic.codegen.markup;

import org.eclipse.jface.text.IDocument;

public interface ISourceDocumentListener {
    void documentAboutToBeChanged(IDocument oldContent, IDocument newContent);
    void documentChanged(IDocument oldContent, IDocument newContent);
}
