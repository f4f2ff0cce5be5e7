/*
 * Contract for receiving an XmlConfigReader through a single setter method.
 */
package config;

import app.media.XmlConfigReader;

public interface LoadListener {
    void setListener(XmlConfigReader listener);
}
