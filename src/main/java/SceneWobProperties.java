/*
 * Holds one flag on top of the inherited model properties, whether the scene is pushed at startup,
 * and offers a check-box panel to edit it. In object serialization the flag is stored after the
 * superclass state; in the plain data stream it is written alone. init gives the model its default
 * input and output port.
 */
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class SceneWobProperties extends WobProperties implements Externalizable {
    static final long serialVersionUID = -1906439122676504900L;

    private boolean pushSceneAtStartup;

    public SceneWobProperties() {
        // New scenes default to being pushed at startup.
        pushSceneAtStartup = true;
    }

    public WobPropertiesPanel createWobPropertiesPanel() {
        return new WobCheckProperties(this);
    }


    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            // The cast requires an ObjectOutputStream; any other ObjectOutput fails here.
            ObjectOutputStream o = (ObjectOutputStream) out;
            super.writeExternal(o);
            o.writeBoolean(pushSceneAtStartup);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream o = (ObjectInputStream) in;
            // Superclass state is read first, mirroring writeExternal.
            super.readExternal(o);
            pushSceneAtStartup = o.readBoolean();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // The trace is printed a second time unless the message equals a fixed text; the
            // exception is rethrown either way.
            if (!decodeString("").equals(exception.getMessage())) {
                exception.printStackTrace();
            }
            throw exception;
        }
    }

    public void writeData(DataOutputStream out) {
        try {
            // Only the flag is written; an IOException is printed and not passed on.
            out.writeBoolean(pushSceneAtStartup);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        // Ports are added only when original in-port 0 is missing, so calling init again does not
        // duplicate them; the out-port is added along with it.
        if (!getWobModel().getInPorts().originalPortExists(0)) {
            getWobModel().getInPorts().addOriginalPort(new Port(decodeString(""), 0, 0, decodeString(""), true, getWobModel().getInPorts()));
            getWobModel().getOutPorts().addOriginalPort(new Port(decodeString(""), 0, 1, decodeString(""), false, getWobModel().getOutPorts()));
        }
    }

    static boolean isPushSceneAtStartup(SceneWobProperties properties) {
        return properties.pushSceneAtStartup;
    }

    static void setPushSceneAtStartup(SceneWobProperties properties, boolean pushSceneAtStartup) {
        properties.pushSceneAtStartup = pushSceneAtStartup;
    }
    private static String decodeString(String data) {
    char[] c = data.toCharArray();
    int l = c.length;
    for(int i = 0; i < l; i++) {
        int x = i;
        char w = c[x];
        int key = 0;
        switch(i % 5)
        {
            case 0: key = 83; break;
            case 1: key = 127; break;
            case 2: key = 63; break;
            case 3: key = 46; break;
            case 4: default: key = 69; break;
        }
        c[x] = (char) (w ^ key);
    }
    return new String(c);
}
}
