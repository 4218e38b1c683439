/*
 * Text transformer that rewrites several whole-word terms to Agent, shared through one static
 * instance.
 */
package com.xj.anylogic.diagram;

import java.util.regex.Pattern;

public class AgentTermNormalizer implements TextTransformer {

	public static AgentTermNormalizer instance = new AgentTermNormalizer();
	
	private final Pattern namePattern;
	
	private AgentTermNormalizer() {
		namePattern = Pattern.compile("\\b(?:Entity|ResourceUnit|Ped|RailCar|Train)\\b");
	}

	@Override
	public String transform(String src, String replacement, String blockId) {
System.out.println (src);		
		// Word boundaries keep longer words intact: "new Ped()" becomes "new Agent()" but
		// "Pedestrian" stays unchanged. A null source returns null.
		return src != null ? namePattern.matcher(src).replaceAll("Agent") : null;
	}

}
