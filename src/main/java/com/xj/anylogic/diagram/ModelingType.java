/*
 * Enumerates five modeling types. Each constant overrides the three abstract methods to supply a
 * title taken from ModelStrings, its description lines and a fixed type name. The description
 * lines are two HTML paragraphs, each wrapping one ModelStrings text in p tags, and
 * TooltipHtml.htmlForModelingType concatenates them into a tooltip. getDescriptionLines builds a
 * fresh array on every call, so a caller that changes it does not affect other calls.
 */
package com.xj.anylogic.diagram;

public enum ModelingType {
	
	systemDynamics {
		@Override
		public String getTitle() { return ModelStrings.systemDynamicsTitle; }

		@Override
		public String[] getDescriptionLines() { 
			return new String[] { 
				"<p>" + ModelStrings.systemDynamicsFirstParagraph + "</p>", 
				"<p>" + ModelStrings.systemDynamicsSecondParagraph + "</p>",
			};
		}

		@Override
		public String getTypeName() { return "SystemDynamics";}
	}, 
	discreteEvent {
		@Override
		public String getTitle() { return ModelStrings.discreteEventTitle; }

		@Override
		public String[] getDescriptionLines() { 
			return new String[] { 
				"<p>" + ModelStrings.discreteEventFirstParagraph + "</p>", 
				"<p>" + ModelStrings.discreteEventSecondParagraph + "</p>",
			};
		}

		@Override
		public String getTypeName() { return "DiscreteEvent";}
	}, 
	
	discreteEventNetworkBased {
		@Override
		public String getTitle() { return ModelStrings.discreteEventNetworkBasedTitle; }

		@Override
		public String[] getDescriptionLines() { 
			return new String[] { 
				"<p>" + ModelStrings.discreteEventNetworkBasedFirstParagraph + "</p>", 
				"<p>" + ModelStrings.discreteEventNetworkBasedSecondParagraph + "</p>",
			};
		}

		@Override
		public String getTypeName() { return "DiscreteEventNetworkBased";}
	}, 
	
	agentBased {
		@Override
		public String getTitle() { return ModelStrings.agentBasedTitle; }

		@Override
		public String[] getDescriptionLines() { 
			return new String[] { 
				"<p>" + ModelStrings.agentBasedFirstParagraph + "</p>", 
				"<p>" + ModelStrings.agentBasedSecondParagraph + "</p>",
			};
		}

		@Override
		public String getTypeName() { return "AgentBased";}
	}, 
	
	pedestrianDynamics {
		@Override
		public String getTitle() {return ModelStrings.pedestrianDynamicsTitle; }

		@Override
		public String[] getDescriptionLines() { 
			return new String[] { 
				"<p>" + ModelStrings.pedestrianDynamicsFirstParagraph + "</p>", 
				"<p>" + ModelStrings.pedestrianDynamicsSecondParagraph + "</p>",
			};
		}

		@Override
		public String getTypeName() { return "PedestrianDynamics";}
	}; 
	
	/**
	 * Every constant must implement these three methods; a constant added without them does not
	 * compile.
	 */
	public abstract String getTitle();
	
	public abstract String[] getDescriptionLines();
	
	public abstract String getTypeName();

}
