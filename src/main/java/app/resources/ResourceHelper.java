package app.resources;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 资源方面的帮助类
 */
public class ResourceHelper {

	/**
	 * 资源
	 */
	private static Resources resources;
	/**
	 * 包名
	 */
	private static String packageName;

	/**
	 * 获取drawable的id
	 * @param name 资源名
	 * @return id
	 */
	public static int getDrawableId(String name) {
		// Needs init first, otherwise resources is null; getIdentifier returns 0 for an unknown
		// name.
		return resources.getIdentifier(name, "drawable", packageName);
	}

	/**
	 * 查找资源
	 * @param name 资源名
	 * @param type 资源类型
	 * @return
	 */
	private static Object findResourceValue(String name, String type) {
		try {
			Class c = null;
			String targetClassName = packageName + ".R";
			// Styleable entries exist only as fields of the generated R class, not in the resource
			// table, so they are read by reflection from packageName + ".R".
			Class[] clazzs = Class.forName(targetClassName).getClasses();
			for (Class clazz : clazzs) {
				if (clazz.getSimpleName().equals(type)) {
					c = clazz;
					break;
				}
			}
			Field field = null;
			Field[] fields = c.getFields();
			for (Field field1 : fields) {
				if (field1.getName().equals(name)) {
					field = field1;
					break;
				}
			}
			// A missing type class or field leaves c or field null; the resulting exception is
			// swallowed and null is returned.
			return field.get(null);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 初始化
	 * @param ctx
	 */
	public static void init(Context ctx) {
		// Must run before any lookup; the package name sets both the getIdentifier scope and the R
		// class searched.
		resources = ctx.getResources();
		packageName = ctx.getPackageName();
	}

	/**
	 * 获取layout的id
	 * @param name
	 * @return
	 */
	public static int getLayoutId(String name) {
		return resources.getIdentifier(name, "layout", packageName);
	}

	/**
	 * 获取anim的id
	 * @param name
	 * @return
	 */
	public static int getAnimId(String name) {
		return resources.getIdentifier(name, "anim", packageName);
	}

	/**
	 * 获取animator的id
	 * @param name
	 * @return
	 */
	public static int getAnimatorId(String name) {
		return resources.getIdentifier(name, "animator", packageName);
	}

	/**
	 * 获取attr的id
	 * @param name
	 * @return
	 */
	public static int getAttrId(String name) {
		return resources.getIdentifier(name, "attr", packageName);
	}

	/**
	 * 获取color的id
	 * @param name
	 * @return
	 */
	public static int getColorId(String name) {
		return resources.getIdentifier(name, "color", packageName);
	}

	/**
	 * 获取dimen的id
	 * @param name
	 * @return
	 */
	public static int getDimenId(String name) {
		return resources.getIdentifier(name, "dimen", packageName);
	}

	/**
	 * 获取view的id
	 * @param name
	 * @return
	 */
	public static int getViewId(String name) {
		return resources.getIdentifier(name, "id", packageName);
	}

	/**
	 * 获取raw的id
	 * @param name
	 * @return
	 */
	public static int getRawId(String name) {
		return resources.getIdentifier(name, "raw", packageName);
	}

	/**
	 * 获取string的id
	 * @param name
	 * @return
	 */
	public static int getStringId(String name) {
		return resources.getIdentifier(name, "string", packageName);
	}

	/**
	 * 获取style的id
	 * @param name
	 * @return
	 */
	public static int getStyleId(String name) {
		return resources.getIdentifier(name, "style", packageName);
	}

	/**
	 * 获取xml的id
	 * @param name
	 * @return
	 */
	public static int getXmlId(String name) {
		return resources.getIdentifier(name, "xml", packageName);
	}

	/**
	 * 获取array的id
	 * @param name
	 * @return
	 */
	public static int getArrayId(String name) {
		return resources.getIdentifier(name, "array", packageName);
	}

	/**
	 * 获取styleable的id
	 * @param name
	 * @return
	 */
	public static int getStyleableId(String name) {
		Object obj = findResourceValue(name, "styleable");
		// Throws ClassCastException if the field holds an int[] rather than an int.
		if (obj != null)
			return ((Integer) obj).intValue();
		return 0;
	}

	/**
	 * 获取styleable的id
	 * @param name
	 * @return
	 */
	public static int[] getStyleableIds(String name) {
		Object obj = findResourceValue(name, "styleable");
		if (obj != null)
			return (int[]) obj;
		// On a miss this returns a one-element array holding 0, not an empty array.
		return new int[1];
	}

}
