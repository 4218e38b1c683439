/*
 * Collects model messages added one at a time and returns them as a list.
 */
package com.xj.anylogic.diagram;

import java.util.List;

public interface MessageSink {

	void addMessage(ModelMessage message);

	List<ModelMessage> getMessages();

}
