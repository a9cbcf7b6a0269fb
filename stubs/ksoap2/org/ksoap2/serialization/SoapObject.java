// Stand-in for the ksoap2 library (not served by any registry here): a method call with named properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** The method element of a request: a namespace, a name and ordered (name, value) properties. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }
    public int getPropertyCount() { return names.size(); }
    public String getPropertyName(int i) { return names.get(i); }
    public Object getProperty(int i) { return values.get(i); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < names.size(); i++) sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        return sb.append('}').toString();
    }
}
