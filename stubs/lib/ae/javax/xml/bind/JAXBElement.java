// Stand-in for ae.javax.xml.bind (no registry serves it): the unmarshalled value with its element name.
package ae.javax.xml.bind;

import javax.xml.namespace.QName;

/**
 * Only the three-argument constructor exists, so the scope is always the global one that the
 * matching javax.xml.bind.JAXBElement constructor sets.
 */
public class JAXBElement<T> extends javax.xml.bind.JAXBElement<T> {
    public JAXBElement(QName name, Class<T> declaredType, T value) {
        super(name, declaredType, value);
    }
}
