/*
 * Finds classes at runtime by reading class names from the app's dex file and loading them with
 * Class.forName. getSubclasses takes the package of a given class and loads every class whose name
 * starts with that package. It keeps those assignable to the given class but leaves out the class
 * itself. hasClass and hasClassQuietly only test whether a name loads.
 */
package app.agreement;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassScanner {

    public static List<Class> getSubclasses(Context context, Class pClass) {
        List<Class> returnClassList = new ArrayList<>();
        // 获取当前的包名
        String packageName = pClass.getPackage().getName();
        // Failures are swallowed: a dex file that cannot be read yields an empty list.
        try {
            // 获取当前包下以及子包下所以的类
            List<Class> allClass = loadClassesInPackage(context, packageName);
            for (int i = 0; i < allClass.size(); i++) {
                if (pClass.isAssignableFrom(allClass.get(i))) {//判断是不是pClass的子类
                    if (!pClass.equals(allClass.get(i))) {//本身不加进去
                        returnClassList.add(allClass.get(i));
                    }
                }
            }
        } catch (ClassNotFoundException | IOException e) {
        }
        return returnClassList;
    }

    private static List<Class> loadClassesInPackage(Context context, String packageName) throws ClassNotFoundException, IOException {
        // 此为自定义方法，其根据包名获取此包以及子包下的所有类名
        List<String> classNames = listClassNames(context, packageName);
        List<Class> retList = new ArrayList<>();
        for (String className : classNames) {
            try {
                // Class.forName also initialises each class, so the static initialisers of every
                // scanned class run here. A class that fails to load or initialise is skipped.
                Class clz = Class.forName(className);
                retList.add(clz);
            } catch (Exception | Error e) {
            }
        }
        return retList;
    }

    public static List<String> listClassNames(Context context, String packageName) throws IOException {
        // getPackageCodePath points at the app's installed APK, and only the entries of that file
        // are listed.
        String packageCodePath = context.getPackageCodePath();
        DexFile df = new DexFile(packageCodePath);
        Enumeration<String> e = df.entries();
        List<String> classNames = new ArrayList<>();
        while (e.hasMoreElements()) {
            String className = e.nextElement();
            if (className.startsWith(packageName)) {
                classNames.add(className);
            }
        }
        df.close();

        return classNames;
    }

    public static boolean hasClass(String className) {
        return hasClassQuietly(className, false);
    }

    /**
     * A null or empty name returns false without any lookup. A failed lookup prints its stack
     * trace unless noreport is true.
     */
    public static boolean hasClassQuietly(String className, boolean noreport) {
        if (className == null || className.equals(""))
            return false;
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            if (!noreport) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
