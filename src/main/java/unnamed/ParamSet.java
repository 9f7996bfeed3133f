/*
 * Multi-valued parameters keyed by name, in insertion order. get hands back a new empty list for
 * an unknown name, so adding to that list stores nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多值参数：一个参数名对应多个值
 */
public class ParamSet {
    private Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Set<String> keys() {
        return values.keySet();
    }

    public List<String> get(String key) {
        List<String> list = values.get(key);
        return list == null ? new ArrayList<String>() : list;
    }
}
