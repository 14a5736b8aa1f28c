package unnamed;

public enum PenType
{
	ANY(-1, "any pen type"),
	TIP(0, "tip"),
	ERASER(1, "eraser");
	
	public final int code;
	
	private String label;
	
	PenType(int code, String label)
	{
		this.code = code;
		this.label = label;
	}
	
	/**
	 * fromCode(-1) gives ANY, but any unknown code, such as 7, falls back to TIP.
	 */
	public static PenType fromCode(int code)
	{
		// returns TIP as default option if there are no matches for the code
		PenType list[] = values();
		for(int i = 0; i < list.length; i++)
		{
			if(list[i].code == code)
			{
				return list[i];
			}
		}
		
		return TIP;
	}
	
	/**
	 * Shows the lower-case label, for example "eraser", not the constant name.
	 */
	@Override
	public final String toString()
	{
		return label;
	}
}
