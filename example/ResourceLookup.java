/*
 * Resolves a resource named on the command line by reflecting on R's nested class for the type and
 * its public static field for the name, then prints that int, or every int of an int array, as
 * eight hex digits.
 */
import com.vallalin.fihm.R;
import java.lang.reflect.Field;

/**
 * Looks up R.TYPE.NAME as Android's Resources.getIdentifier would for a caller, and prints the id
 * in hex; for a styleable array it prints each attribute id it holds, one per line.
 *
 * Run after the build: java -cp target/classes example/ResourceLookup.java layout testview
 */
public class ResourceLookup {

    public static void main(String[] args) throws IllegalAccessException {
        if (args.length != 2) {
            System.err.println("usage: ResourceLookup TYPE NAME");
            System.exit(2);
        }
        Field field;
        try {
            field = Class.forName(R.class.getName() + "$" + args[0]).getField(args[1]);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            System.err.println("no resource " + args[0] + "/" + args[1]);
            System.exit(1);
            // Unreached after exit, but it lets Java's definite-assignment rule accept the use of
            // field below.
            return;
        }
        Object value = field.get(null);
        int[] ids = value instanceof int[] ? (int[]) value : new int[] {(Integer) value};
        for (int id : ids) {
            System.out.printf("0x%08x%n", id);
        }
    }
}
