/*
 * Pairs a building model with a callback that receives progress events identified by a string.
 * getNullTask returns one shared instance in which both the model and the callback are null.
 * ProcessingSteps lists the stages that onStep reports along with a percentage.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.model.location.building.BuildingInfo2;

final class ZaltarenModelTask {
    /**
     * Both fields are null here, so code that receives this task must check them before calling
     * the callback.
     */
    private static final ZaltarenModelTask nullTask = new ZaltarenModelTask(null, null);
    BuildingInfo2 buildingModel;
    ModelOfBuildingTaskCallback callback;

    public ZaltarenModelTask(BuildingInfo2 model, ModelOfBuildingTaskCallback callback) {
        this.buildingModel = model;
        this.callback = callback;
    }

    public static ZaltarenModelTask getNullTask() {
        return nullTask;
    }

    public interface ModelOfBuildingTaskCallback {
        public abstract void onCancel(String identifier);

        public abstract void onStarted(String identifier);

        public abstract void onFinish(String identifier);

        public abstract void onError(String identifier);

        public abstract void onAddedToQueue(String identifier);

        public abstract void onStep(
                String identifier,
                ProcessingSteps step,
                float percentOfProcess);
    }

    public enum ProcessingSteps {
        VALIDATION,
        /**
         * descarga
         */
        DOWNLOADING,
        /**
         * instala
         */
        INSTALLING,
        /**
         * limpia
         */
        CLEARING
    }
}
