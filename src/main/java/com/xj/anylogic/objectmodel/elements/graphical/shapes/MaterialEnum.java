/*
 * Lists the surface textures a 3D shape can use. Each constant supplies two names through its own
 * class body: getImageName gives the texture image's base name in lowercase with hyphens, and
 * getEngineConstant, required by EngineConstantProvider, gives a camel-case identifier ending in
 * "Texture". Because every constant has a body, each constant is an anonymous subclass, so
 * getClass() on a constant differs from MaterialEnum.class and getDeclaringClass() is the way to
 * get the enum type.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.EngineConstantProvider;

public enum MaterialEnum implements EngineConstantProvider
{
    /**
     * The two names are kept by hand for each constant; a new constant needs both methods, and a
     * mismatch between them is not checked anywhere here.
     */
    grass{
		public String getImageName(){
			return "grass";
		}

        public String getEngineConstant() {
            return "grassTexture";
        }
    },
    tarmac{
		public String getImageName(){
			return "tarmac";
		}

        public String getEngineConstant() {
            return "tarmacTexture";
        }
    },
    sand{
		public String getImageName(){
			return "sand";
		}

        public String getEngineConstant() {
            return "sandTexture";
        }
    },
    gravel{
		public String getImageName(){
			return "gravel";
		}

        public String getEngineConstant() {
            return "gravelTexture";
        }
    },
    /**
     * Shows the naming pattern for multi-word materials: constant brickRed, image name
     * "brick-red", engine constant "brickRedTexture".
     */
    brickRed{
		public String getImageName(){
			return "brick-red";
		}

        public String getEngineConstant() {
            return "brickRedTexture";
        }
    },
    brickWhite{
		public String getImageName(){
			return "brick-white";
		}

        public String getEngineConstant() {
            return "brickWhiteTexture";
        }
    },
    concrete{
		public String getImageName(){
			return "concrete";
		}

        public String getEngineConstant() {
            return "concreteTexture";
        }
    },
    /**
     * Same pattern as brickRed: the image name uses a hyphen ("roof-ceramic") while the engine
     * constant uses camel case.
     */
    roofCeramic{
		public String getImageName(){
			return "roof-ceramic";
		}

        public String getEngineConstant() {
            return "roofCeramicTexture";
        }
    },
    roofMetal{
		public String getImageName(){
			return "roof-metal";
		}

        public String getEngineConstant() {
            return "roofMetalTexture";
        }
    },
    water{
		public String getImageName(){
			return "water";
		}

        public String getEngineConstant() {
            return "waterTexture";
        }
    },
    floorWood{
		public String getImageName(){
			return "floor-wood";
		}

        public String getEngineConstant() {
            return "floorWoodTexture";
        }
    },
    floorMetal{
		public String getImageName(){
			return "floor-metal";
		}

        public String getEngineConstant() {
            return "floorMetalTexture";
        }
    },
    floorLino{
		public String getImageName(){
			return "floor-lino";
		}

        public String getEngineConstant() {
            return "floorLinoTexture";
        }
    },
    floorCarpet{
		public String getImageName(){
			return "floor-carpet";
		}

        public String getEngineConstant() {
            return "floorCarpetTexture";
        }
    },
    earth{
		public String getImageName(){
			return "earth";
		}

        public String getEngineConstant() {
            return "earthTexture";
        }
    },
    /**
     * The last constant ends with a semicolon because the enum declares the abstract method below.
     */
    snow{
		public String getImageName(){
			return "snow";
		}

        public String getEngineConstant() {
            return "snowTexture";
        }
    };
	
	/**
	 * Abstract, so the compiler rejects any constant that does not override it.
	 */
	public abstract String getImageName();
}
