// Stand-in for the JAXB annotations under ae.javax.xml.bind (no registry serves it); JAXBContext maps it to javax.xml.bind.annotation.
package ae.javax.xml.bind.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface XmlElements {
    XmlElement[] value();
}
