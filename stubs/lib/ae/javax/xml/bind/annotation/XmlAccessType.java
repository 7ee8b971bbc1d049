// Stand-in for the JAXB annotations under ae.javax.xml.bind (no registry serves it); JAXBContext maps it to javax.xml.bind.annotation.
package ae.javax.xml.bind.annotation;

public enum XmlAccessType {
    PROPERTY, FIELD, PUBLIC_MEMBER, NONE
}
