import java.util.Comparator;

final class LayerComparator implements Comparator {

    final WobModel owner;

    LayerComparator(WobModel owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        WobModel wob1 = (WobModel) o1;
        WobModel wob2 = (WobModel) o2;
        return wob1.getOperatorAreaModel().getLayer() - wob2.getOperatorAreaModel().getLayer();
    }
}
