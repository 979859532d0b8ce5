import java.util.Comparator;

final class LayerComparator implements Comparator {

    final WobModel owner;

    LayerComparator(WobModel wobmodel) {
        owner = wobmodel;
    }

    public int compare(Object obj, Object obj1) {
        WobModel wobmodel = (WobModel) obj;
        WobModel wobmodel1 = (WobModel) obj1;
        return wobmodel.getOperatorAreaModel().getLayer() - wobmodel1.getOperatorAreaModel().getLayer();
    }
}
