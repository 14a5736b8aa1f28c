package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.util.Comparator;

/**
 * Compares two alias rows by their input alias, otherwise by their output alias.
 */
final class AliasComparator implements Comparator {
	/**
	 * Uses each row's input alias, else its output alias. Returns 0 when either row is null or
	 * neither row has an alias; a row with neither alias sorts before one with an alias.
	 */
	public final int compare(Object object1, Object object2) {
		AliasRow ar1=(AliasRow)object1;
		AliasRow ar2=(AliasRow)object2;

		MIDI.Alias a1=null, a2=null;

		if (ar1!=null && ar2!=null) {
			if (ar1.inAlias!=null)
				a1=ar1.inAlias;
			else
				a1=ar1.outAlias;

			if (ar2.inAlias!=null)
				a2=ar2.inAlias;
			else
				a2=ar2.outAlias;

			if (a1!=null && a2!=null)
				return a1.compareTo(a2);
			if (a1!=a2)
				return a1==null ? -1 : 1;
		}

		return 0;
	}
}
