package Central;

/**
 * Lists the fragment ion types. Each has a terminus flag, a fixed mass term in the same long scale
 * as the ion masses, a one-character code and a display label. The two static lookups map a
 * character code back to a label or to a constant.
 */
public enum IonType {
	
	//Names and Masses from a to c, x to z are calculated by Particle and electron mass
	a(true, 		-2900273963l, 	'a', "a"), 
	b(true, 		-100782503, 	'b', "b"),
	c(true, 		1601872406, 	'c', "c"),
	x(false, 		2698708957l, 	'x', "x"),
	y(false, 		100782503, 		'y', "y"),
	z(false, 		-1601872406, 	'z', "z"),
	w(false,		-1501089903,	'w', "z'"),
	v(false, 		-1400307400, 	'v', "z''"),
	P(false, 		0,				'P', "P"),
	n(true, 		0,				'n', "none");
	
	private final boolean nTerminal; 
	private final long specificMass;
	private final char ionChar;
	private final String ionString;
	
	public static String getIonString(char ionChar) {
		switch(ionChar) {
		case 'a': return a.getIonString();
		case 'b': return b.getIonString();
		case 'c': return c.getIonString();
		case 'x': return x.getIonString();
		case 'y': return y.getIonString();
		case 'z': return z.getIonString();
		case 'w': return w.getIonString();
		case 'v': return v.getIonString();
		// Codes without a case, such as 'P' or 'n', are echoed back as a one-character string.
		default : return ionChar+"";
		}
	}
	
	public static IonType getIonType(char ionChar) {
		switch(ionChar) {
		case 'a': return a;
		case 'b': return b;
		case 'c': return c;
		case 'x': return x;
		case 'y': return y;
		case 'z': return z;
		case 'w': return w;
		case 'v': return v;
		}
		// Any other code, including 'P', maps to n instead of throwing.
		return n;
	}
	
	private IonType(boolean nTerminal, long mass, char ionChar, String ionString) {
		this.nTerminal= nTerminal; 
		this.specificMass= mass;
		this.ionChar= ionChar;
		this.ionString= ionString;
	}
	
	public boolean isNTerminal() {
		return nTerminal;
	}
	
	public long getSpecificMass() {
		return specificMass;
	}
	
	public char getIonChar() {
		return ionChar;
	}
	
	public String getIonString() {
		return ionString;
	}
	
	
}
