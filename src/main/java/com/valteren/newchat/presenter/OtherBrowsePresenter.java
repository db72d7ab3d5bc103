/*
 * Drives a file browser that lists the readable entries of a folder under the device root and lets
 * the user toggle files as selections. The breadcrumb, pathItems, holds a fixed root label
 * followed by one folder name per level. getPath joins those names onto the root path to rebuild
 * the current folder. getPathFile lists that folder off the main thread and hands the refilled
 * mItems to the view, marking files whose paths are already in fileItems so selections survive
 * navigation.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.FileBean;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.view.IOtherBrowseView;
import com.valteren.newchat.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OtherBrowsePresenter extends BasePresenterImpl<IOtherBrowseView> {

	private List<FileBean> mItems = new ArrayList<>();
	/**
	 * Index 0 is the root label, which getPath skips; later entries are folder names, with the
	 * deepest last.
	 */
	private List<String> pathItems = new ArrayList<>();
	/**
	 * Paths of the selected files, kept across folder changes and matched by path string.
	 */
	private List<String> fileItems = new ArrayList<>();

	public OtherBrowsePresenter(Context context) {
		super(context);
	}

	public void initData(){
		pathItems.add("手机");
		getView().setListPathData(pathItems);
		getPathFile(FileUtils.getRootPath().listFiles());
	}

	public void getPathFile(File[] path){
		// mItems is emptied before the background listing refills it, and the view gets it in
		// onCompleted or onError.
		mItems.clear();
		Observable.just(path)
				.flatMap(new Func1<File[], Observable<File>>() {
					@Override
					public Observable<File> call(File[] files) {
						return Observable.from(files)
								.filter(new Func1<File, Boolean>() {
									@Override
									public Boolean call(File file) {
										// Entries that are missing or unreadable are dropped, so
										// they never reach onNext or the list.
										return (file.exists()&&file.canRead());
									}
								});
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())

				.subscribe(new Subscriber<File>() {
					@Override
					public void onCompleted() {
						getView().setListData(mItems);
					}

					@Override
					public void onError(Throwable e) {
						getView().setListData(mItems);
						CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_file_choice_cant, false);
					}

					@Override
					public void onNext(File file) {
						FileBean entity = new FileBean();
						entity.setFile(file);
						// Matching by path re-marks a file that was picked during an earlier visit
						// to this folder.
						if(fileItems.contains(file.getPath())){
							entity.setSelect(true);
						}
						mItems.add(entity);
					}
				});
	}

	/**
	 * 列表点击事件
	 * @param position 位置
	 */
	public void onItemClick(List<FileBean> data, int position) {
		final FileBean fileName = data.get(position);
		if (fileName.getFile().canRead()) {
			if(fileName.getFile().isDirectory()){
				pathItems.add(fileName.getFile().getName());
				// The name is pushed before getPath runs so that the listing is of the clicked
				// folder.
				getPathFile(getPath());
				getView().setListPathData(pathItems);
			}else{
				FileBean entity = data.get(position);
				// The callback gets the path and the intended new state; a false result leaves
				// both the selection and fileItems unchanged.
				boolean isAudioFormat = getView().getCallBack().getResultData(entity.getFile().getPath(),!entity.isSelect());
				if(!isAudioFormat){
					return;
				}
				entity.setSelect(!data.get(position).isSelect());
				getView().setListData(data);
				if(entity.isSelect()){
					fileItems.add(entity.getFile().getPath());
				}else {
					if(fileItems.contains(entity.getFile().getPath())){
						fileItems.remove(entity.getFile().getPath());
					}
				}
			}
		} else {
			CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_file_choice_cant, false);
		}
	}

	/**
	 * 列表点击事件
	 * @param position 位置
	 */
	public void onItemPathClick(int position) {
		if(position == 0){
			pathItems.clear();
			pathItems.add("手机");
			getView().setListPathData(pathItems);
			getPathFile(FileUtils.getRootPath().listFiles());
		}else{
			// Trims entries beyond position, e.g. with size 4 and position 1 it removes indices 3
			// and 2, leaving the root and the first folder.
			for(int i = pathItems.size() - 1; i > position; i--){
				pathItems.remove(i);
			}
			getView().setListPathData(pathItems);
			getPathFile(getPath());
		}
	}

	private File[] getPath(){
		String path = FileUtils.getRootPath().getAbsolutePath();
		StringBuilder builder = new StringBuilder();
		builder.append(path).append(File.separatorChar);
		// Starts at 1 to skip the root label, e.g. ["手机","DCIM","Camera"] builds
		// root/DCIM/Camera/.
		for(int i = 1; i < pathItems.size(); i++){
			builder.append(pathItems.get(i)).append(File.separatorChar);
		}
		return new File(builder.toString()).listFiles();
	}
}
